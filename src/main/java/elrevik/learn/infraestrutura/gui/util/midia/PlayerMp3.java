package elrevik.learn.infraestrutura.gui.util.midia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class PlayerMp3 implements MediaPlayer.OnCompletionListener {

	private static final String CATEGORIA = "Audio";
	private static final int NOVO = 0;
	private static final int INICIADO = 1;
	private static final int PAUSADO = 2;
	private static final int PARADO = 3;

	private MediaPlayer player;
	private int status = NOVO;
	/**
	 * The track loaded in the player: a paused player resumes it, and a new one replaces it.
	 */
	private Object faixa;

	public PlayerMp3() {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
	}

	/**
	 * Inicia a faixa MP3.
	 * 
	 * @param mp3 Caminho do arquivo MP3
	 */
	public void start(String mp3) {
		try {
			// The cases fall through on purpose. From INICIADO it stops, resets, loads and plays.
			// From PARADO it resets, loads and plays. From NOVO it loads and plays. From PAUSADO
			// it resumes the loaded track when mp3 is that track, and else loads mp3 as from PARADO.
			if (status == PAUSADO && !mp3.equals(faixa)) {
				status = PARADO;
			}
			faixa = mp3;
			switch (status) {
			case INICIADO:
				player.stop();
			case PARADO:
				player.reset();
			case NOVO:
				player.setDataSource(mp3);
				player.prepare();
			case PAUSADO:
				player.start();
			}
			// This line is reached only when no step threw. A failed load leaves the player reset,
			// so it counts as stopped and the next start loads again.
			status = INICIADO;
		} catch (Exception e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			status = PARADO;
		}
	}

	/**
	 * @param context
	 *            Contexto da aplicacao
	 * @param audio
	 *            Uri do arquivo MP3
	 */
	public void start(Context context, Uri audio) {
		try {
			// This uses the same fall-through chain as start(String), with the same rule for a
			// paused player.
			if (status == PAUSADO && !audio.equals(faixa)) {
				status = PARADO;
			}
			faixa = audio;
			switch (status) {
			case INICIADO:
				player.stop();
			case PARADO:
				player.reset();
			case NOVO:
				player.setDataSource(context, audio);
				player.prepare();
			case PAUSADO:
				player.start();
			}

			status = INICIADO;
		} catch (Exception e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			status = PARADO;
		}
	}

	/**
	 * Pausa a reproducao
	 */
	public void pause() {
		player.pause();
		status = PAUSADO;
	}

	/**
	 * Para a reproducao. Only a playing or paused track is stopped: a player that never loaded
	 * one, or was reset by a failed load, has nothing to stop.
	 */
	public void stop() {
		if (status == INICIADO || status == PAUSADO) {
			player.stop();
		}
		status = PARADO;
	}

	/**
	 * Libera a memoria alocada pelo MediaPlayer
	 */
	public void close() {
		stop();
		player.release();
		player = null;
	}

	/**
	 * Chamado ao finalizar a reproducao
	 */
	public void onCompletion(MediaPlayer mp) {
		Log.d(CATEGORIA, "Fim da música");
	}

}
