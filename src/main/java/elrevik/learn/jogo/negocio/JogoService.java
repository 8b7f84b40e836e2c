/*
 * Reads Jogo records from the local database through JogoDAO, either every row or those matching a
 * query. Each read creates its own DataBaseHelper and JogoDAO, calls the DAO, logs the count and
 * closes the helper in a finally block, so the helper is closed even when the read throws.
 */
package elrevik.learn.jogo.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.jogo.dominio.Jogo;

public class JogoService {
	public static final String TAG = " JogoService";
	public static List<Jogo> getJogos(Context context) throws IOException {
			// Returns the list from getJogosFromBanco unchanged.
			List<Jogo> jogos = getJogosFromBanco(context);
			if (jogos == null || jogos.size() <= 0) {
		}
		return jogos;
	}
	
	public static List<Jogo> getJogosByQuery(Context context, String query) {
		DataBaseHelper db = new DataBaseHelper(context);
		JogoDAO jogoDAO = new JogoDAO(context);
		List<Jogo> jogosProcurados = null;
		try {
			jogosProcurados = jogoDAO.recuperarPorQuery(query);

			// Logging the size requires a non-null DAO result; if this throws, the finally block
			// still closes the helper.
			Log.d(TAG, "Jogo procurado: " + jogosProcurados.size() + "jogos do banco");
		} finally {
			db.close();
		}
		return jogosProcurados;
	}


	public static List<Jogo> getJogosFromBanco(Context context) throws IOException {
		List<Jogo> jogos = null;
		DataBaseHelper db = new DataBaseHelper(context);
		JogoDAO jogoDAO = new JogoDAO(context);
		try {
			jogos = jogoDAO.recuperarTodos();

			Log.d(TAG, "Retornando " + jogos.size() + " jogos do banco");
		} finally {
			db.close();
		}
		return jogos;
	}
}
