/*
 * Loads Resultado records for a player or by a query string through ResultadoDAO. Each loading
 * method creates a DataBaseHelper, runs one DAO call and closes the helper in finally even when
 * the call throws. getResultados delegates to getResultadosFromBanco and hands back its list as
 * is, even when it is null or empty.
 */
package elrevik.learn.resultado.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.resultado.dao.ResultadoDAO;
import elrevik.learn.resultado.dominio.Resultado;

public class ResultadoService {

	/** TAG */
	public static final String TAG = " ResultadoService";
	
	public static List<Resultado> getResultados(Context context, Long idJogador) throws IOException {
		List<Resultado> resultados = null;
		
		resultados = getResultadosFromBanco(context, idJogador);
		// Nothing runs in this branch, so null or empty results pass straight through.
		if(resultados == null || resultados.size() <= 0) {
			
		}
		return resultados;
	}
	
	public static List<Resultado> getResultadosFromBanco(Context context, Long idJogador) throws IOException {
		DataBaseHelper db = new DataBaseHelper(context);
		ResultadoDAO resultadoDAO = new ResultadoDAO(context);
		List<Resultado> resultados = null;
		try {
			// The DAO must return a non-null list here, or the size() call in the log throws
			// NullPointerException. The finally block still closes the helper.
			resultados = resultadoDAO.recuperarTodosResultadosPorIdPerfil(idJogador);
			
			Log.d(TAG, "Retornando " + resultados.size() + " reultados do banco");
		} finally {
			db.close();
		}
		return resultados;
	}
	
	/**
	 * Declares no IOException, unlike the per-player lookup.
	 */
	public static List<Resultado> getResultadosByQuery(Context context, String query) {
		DataBaseHelper db = new DataBaseHelper(context);
		ResultadoDAO resultadoDAO = new ResultadoDAO(context);
		List<Resultado>  resultados = null;
		try {
			resultados = resultadoDAO.recuperarPorQuery(query);
		} finally {
			db.close();
		}
		
		return resultados;
	}

}
