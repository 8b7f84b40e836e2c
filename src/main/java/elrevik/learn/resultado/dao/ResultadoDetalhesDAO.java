/*
 * Stores and reads the per-question details of a Resultado in the ResultadoDetalhes table. Unlike
 * ResultadoDAO it does not extend DAOBasico: each public method fetches a writable database from
 * DataBaseHelper, keeps it in the dataBase field and closes it in a finally block. The three enum
 * types are written as their String.valueOf text and read back with valueOf, so saved names must
 * match enum constants. Rows come back either through toList, which reads query aliases, or
 * through contentValuesParaEntidade, which reads the real column names.
 */
package elrevik.learn.resultado.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;

/**
 * A classe ResultadoDetalhesDAO persiste os detalhes de cada Resultado de 1 Jogo
 * O detalhe possui:
 * RESULTADO _id	INT NOT NULL
 * NUM INT
 * TIPO_ATIVIDADE	VARCHAR(45),
 * TIPO_RESPOSTA VARCHAR(45),
 * PERGUNTA VARCHAR(45),
 * RESULTADO VARCHAR(45)
 * 
 */
public class ResultadoDetalhesDAO {
	
	public static final String NOME_TABELA = "ResultadoDetalhes";
	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_RESULTADO_ID_RESULTADO = "Resultado_idResultado";
	public static final String COLUNA_NUM = "num";
	public static final String COLUNA_TIPO_ATIVIDADE = "tipo_atividade";
	public static final String COLUNA_TIPO_RESPOSTA = "tipo_resposta";
	public static final String COLUNA_PERGUNTA = "pergunta";
	public static final String COLUNA_RESULTADO = "resultado";

	/**
	 * Deleting a Resultado row cascades to its details when SQLite foreign key enforcement is on.
	 */
	public static final String CONSTRAINT_RESULTADO = "CONSTRAINT fk_ResultadoDetalhes_Resultado1 ";
	public static final String FOREIGN_KEY_RESULTADO = "FOREIGN KEY (" + COLUNA_RESULTADO_ID_RESULTADO + ") ";
	public static final String REFERENCES_RESULTADO = "REFERENCES Resultado (_id) ";

	public static final String SCRIPT_CRIACAO_TABELA_RESULTADO_DETALHES = "CREATE TABLE " + NOME_TABELA + "("
			+ COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," 
			+ COLUNA_RESULTADO_ID_RESULTADO + " INT(11) NOT NULL,"
			+ COLUNA_NUM + " INT(10),"
			+ COLUNA_TIPO_ATIVIDADE + " VARCHAR(45) DEFAULT (NULL),"
			+ COLUNA_TIPO_RESPOSTA + " VARCHAR(45) DEFAULT (NULL),"
			+ COLUNA_PERGUNTA + " VARCHAR(45) DEFAULT (NULL),"
			+ COLUNA_RESULTADO + " VARCHAR(45) DEFAULT (NULL),"
			+ CONSTRAINT_RESULTADO 
				+ FOREIGN_KEY_RESULTADO
				+ REFERENCES_RESULTADO
				+ "ON DELETE CASCADE ON UPDATE CASCADE )";
	
	public static final String SCRIPT_DELECAO_TABELA_RESULTADO_DETALHES = "DROP TABLE IF EXISTS " + NOME_TABELA;

	private static ResultadoDetalhesDAO instance;

	public Context context;

	/**
	 * Overwritten by each method with the database it opens, which that method then closes.
	 */
	private SQLiteDatabase dataBase = null;

	public ResultadoDetalhesDAO(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created on the first call, and the first context passed is kept for all
	 * later calls.
	 */
	public static ResultadoDetalhesDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ResultadoDetalhesDAO(context);
		}
		return instance;
	}

	/**
	 * The row's _id comes from AUTOINCREMENT, and Resultado_idResultado is taken from the detail,
	 * so the detail must already carry its parent's id.
	 */
	public void salvarResultadoDetalhe(ResultadoDetalhes resultadoDetalhe) {
		DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(context);
		dataBase = persistenceHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUNA_RESULTADO_ID_RESULTADO, resultadoDetalhe.getIdResultado());
			values.put(COLUNA_NUM,resultadoDetalhe.getNumero());
			// A null type is saved as the text "null", which valueOf in toList cannot map back to
			// a constant and rejects with IllegalArgumentException.
			values.put(COLUNA_TIPO_ATIVIDADE,String.valueOf(resultadoDetalhe.getTipoAtividade()));
			values.put(COLUNA_TIPO_RESPOSTA,String.valueOf(resultadoDetalhe.getTipoResposta()));
			values.put(COLUNA_PERGUNTA,resultadoDetalhe.getPergunta());
			values.put(COLUNA_RESULTADO,String.valueOf(resultadoDetalhe.getTipoResultado()));
			
			// values always holds six entries, so the empty nullColumnHack argument is not used.
			dataBase.insert(NOME_TABELA, "", values);
			
		} finally {
			dataBase.close();
		}
	}
	
	public List<ResultadoDetalhes> recuperarTodosDetalhesPorIdResultado(long idResultado) {
		
		DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(context);
		dataBase = persistenceHelper.getWritableDatabase();

		try {
			String[] argumentosDaQuery = new String[] { String.valueOf(idResultado) };
			// Ordering by num returns the details in question order; _id is not selected, so
			// toList leaves each detail's id unset.
			String query =  "SELECT r." + COLUNA_NUM + " as Num, " +
							"r." + COLUNA_RESULTADO_ID_RESULTADO + " as idResultado, " +
							"r." + COLUNA_TIPO_ATIVIDADE + " as Atividade, " +
							"r." + COLUNA_TIPO_RESPOSTA + " as Tipo, " +
							"r." + COLUNA_PERGUNTA + " as Pergunta, " +
							"r." + COLUNA_RESULTADO + " as Resultado " +
							
							"FROM " + NOME_TABELA + " r " +
							"WHERE r." + COLUNA_RESULTADO_ID_RESULTADO + " = ?" +
							"ORDER BY r." + COLUNA_NUM + " ASC ";
			
			Cursor cursor = dataBase.rawQuery(query, argumentosDaQuery);
			return toList(cursor);
		} finally {
			dataBase.close();
		}
	}
	
	private List<ResultadoDetalhes> toList(Cursor cursor) {
		List<ResultadoDetalhes> detalhes = new ArrayList<ResultadoDetalhes>();
		if (cursor.moveToFirst()) {
			do {
				ResultadoDetalhes detalhe = new ResultadoDetalhes();
				detalhe.setNumero(cursor.getInt(cursor.getColumnIndex("Num")));
				detalhe.setIdResultado(cursor.getInt(cursor.getColumnIndex("idResultado")));
				// A NULL column reaches valueOf as null and throws NullPointerException, so every
				// saved detail needs all three types.
				detalhe.setTipoAtividade(TipoAtividade.valueOf(cursor.getString(cursor.getColumnIndex("Atividade"))));
				detalhe.setTipoResposta(TipoResposta.valueOf(cursor.getString(cursor.getColumnIndex("Tipo"))));
				detalhe.setPergunta(cursor.getString(cursor.getColumnIndex("Pergunta")));
				detalhe.setTipoResultado(TipoResultado.valueOf(cursor.getString(cursor.getColumnIndex("Resultado"))));	
				
				detalhes.add(detalhe);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return detalhes;
	}
	
	
	/**
	 * Reads the real column names, not the aliases toList uses, so SQL given to recuperarPorQuery
	 * must select _id, num and the three type columns under their own names; the parent id is not
	 * copied.
	 */
	public ResultadoDetalhes contentValuesParaEntidade(ContentValues contentValues) {

		ResultadoDetalhes detalhe = new ResultadoDetalhes();
		detalhe.setId(contentValues.getAsLong(COLUNA_ID));
		detalhe.setNumero(contentValues.getAsInteger(COLUNA_NUM));
		detalhe.setTipoAtividade(TipoAtividade.valueOf(contentValues.getAsString(COLUNA_TIPO_ATIVIDADE)));
		detalhe.setTipoResposta(TipoResposta.valueOf(contentValues.getAsString(COLUNA_TIPO_RESPOSTA)));
		detalhe.setPergunta(contentValues.getAsString(COLUNA_PERGUNTA));
		detalhe.setTipoResultado(TipoResultado.valueOf(contentValues.getAsString(COLUNA_RESULTADO)));
		
		return detalhe;
	}
	
	/**
	 * The caller's SQL runs exactly as given with no bound arguments, and each row is copied into
	 * ContentValues and converted by contentValuesParaEntidade.
	 */
	public List<ResultadoDetalhes> recuperarPorQuery(String sql){
		
		DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(context);
		dataBase = persistenceHelper.getWritableDatabase();
		
		try {
		    Cursor cursor = dataBase.rawQuery(sql, null);
		    List<ResultadoDetalhes> entidades = new ArrayList<ResultadoDetalhes>();

		    if (cursor.moveToFirst()) {
		        do {
		            ContentValues contentValues = new ContentValues();
		            DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
		            ResultadoDetalhes t = contentValuesParaEntidade(contentValues);
		            entidades.add(t);
		        } while (cursor.moveToNext());
		    }
		    cursor.close();
		    return entidades;
		} finally {
		    dataBase.close();
		}
	}
}
