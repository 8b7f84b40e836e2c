/*
 * Reads Responsavel lists from the database through ResponsavelDAO, either every row or the rows
 * matched by a query string the caller supplies. Each read opens a DataBaseHelper and closes it in
 * a finally block, so the helper is released even when the DAO call throws. getResponsaveis
 * without a flag always delegates to getResponsaveisFromBanco, while the flagged overload does so
 * only when refresh is false.
 */
package elrevik.learn.responsavel.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.responsavel.dao.ResponsavelDAO;
import elrevik.learn.responsavel.dominio.Responsavel;

/**
 * This class gets the Responsavel from database.
 *
 */
public class ResponsavelService {

	public static final String TAG = " ResponsavelService";

	/**
	 * Both branches return the same list, so an empty list from the database comes back unchanged
	 * rather than being replaced.
	 */
	public static List<Responsavel> getResponsaveis(Context context)
			throws IOException {
		// Try to get responsaveis from database
		List<Responsavel> responsaveis = getResponsaveisFromBanco(context);
		if (responsaveis != null && responsaveis.size() > 0) {
			return responsaveis;
		}
		return responsaveis;
	}
	
	public static List<Responsavel> getResponsaveisByQuery(Context context, String query) {
		
		List<Responsavel> responsaveisProcurados;
		
		// Try to get database
		DataBaseHelper db = new DataBaseHelper(context);
		ResponsavelDAO responsavelDAO = new ResponsavelDAO(context);

		try {
			// get responsaveis from database
			responsaveisProcurados = responsavelDAO.recuperarPorQuery(query);
			Log.d(TAG, "Responsavel procurado: " + responsaveisProcurados.size() + "responsaveis do banco");
		} finally {
			db.close();
		}
		return responsaveisProcurados;
	}
	
	/**
	 * With refresh set to true no query runs and null is returned; with false the database list is
	 * returned, whether it is empty or not.
	 */
	public static List<Responsavel> getResponsaveis(Context context, boolean refresh) throws IOException {
		List<Responsavel> responsaveis = null;

		boolean buscaNoBancoDeDados = !refresh;

		if (buscaNoBancoDeDados) {
			// Try to get responsaveis from database
			responsaveis = getResponsaveisFromBanco(context);
			if (responsaveis != null && responsaveis.size() > 0) {
				return responsaveis;
			}
		}
		return responsaveis;
	}
	
	public static List<Responsavel> getResponsaveisFromBanco(Context context)
			throws IOException {
		List<Responsavel> responsaveis = null;
		
		// Tenta abrir o banco de dados
		DataBaseHelper db = new DataBaseHelper(context);
		ResponsavelDAO responsavelDAO = new ResponsavelDAO(context);

		try {
			// Recupera os responsaveis do banco de dados
			responsaveis = responsavelDAO.recuperarTodos();
			Log.d(TAG, "Retornando " + responsaveis.size() + "responsaveis do banco");
		} finally {
			db.close();
		}
		return responsaveis;
	}
}
