/*
 * Loads ResultadoDetalhes records through ResultadoDetalhesDAO, either by result id or by a query
 * string. Each loading method opens a DataBaseHelper and closes it in a finally block, whether the
 * DAO call returns or throws. getDetalhes delegates to getDetalhesResultadoFromBanco and returns
 * that list unchanged, including when it is null or empty.
 */
package elrevik.learn.resultado.negocio;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.resultado.dao.ResultadoDetalhesDAO;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;

public class ResultadoDetalhesService {

	/** TAG */
	public static final String TAG = " ResultadoDetalheService";
	
	public static List<ResultadoDetalhes> getDetalhes(Context context, Long idResultado) throws IOException {
		List<ResultadoDetalhes> detalhes = null;
		
		detalhes = getDetalhesResultadoFromBanco(context, idResultado);
		// The branch is empty, so a null or empty list reaches the caller as is.
		if(detalhes == null || detalhes.size() <= 0) {
			
		}
		return detalhes;
	}
	
	/**
	 * The DAO is built from the context on its own. The helper here exists only to be closed after
	 * the query.
	 */
	public static List<ResultadoDetalhes> getDetalhesResultadoFromBanco(Context context, Long idResultado) throws IOException {
		DataBaseHelper db = new DataBaseHelper(context);
		ResultadoDetalhesDAO resultadoDetalhesDAO = new ResultadoDetalhesDAO(context);
		List<ResultadoDetalhes> detalhes = null;
		try {
			detalhes = resultadoDetalhesDAO.recuperarTodosDetalhesPorIdResultado(idResultado);
		} finally {
			db.close();
		}
		return detalhes;
	}
	
	
	/**
	 * Unlike the id-based method, this one declares no IOException.
	 */
	public static List<ResultadoDetalhes> getDetalhesByQuery(Context context, String query) {
		DataBaseHelper db = new DataBaseHelper(context);
		ResultadoDetalhesDAO resultadoDetalhesDAO = new ResultadoDetalhesDAO(context);
		List<ResultadoDetalhes>  detalhes = null;
		try {
			detalhes = resultadoDetalhesDAO.recuperarPorQuery(query);
		} finally {
			db.close();
		}
		
		return detalhes;
	}
	

}
