/*
 * Maps Resultado objects to and from the Resultado table, where each row holds the score of one
 * attempt at a game by one profile. The schema constants build the CREATE and DROP scripts, and
 * the column constants also serve as ContentValues keys. recuperarTodosResultadosPorIdPerfil joins
 * with Jogo to get the game title, then toList builds the objects and completes each one with its
 * Perfil and its ResultadoDetalhes through further DAO calls. contentValuesParaEntidade instead
 * resolves both the player and the game title with a PerfilDAO and a JogoDAO lookup for each row.
 */
package elrevik.learn.resultado.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.perfil.dao.PerfilDAO;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.resultado.dominio.Resultado;

/**
 * A classe ResultadoDAO persiste o resultado final de cada Tentativa de 1 Jogo
 * O resultado possui:
 * JOGADOR _Id	INT NOT NULL
 * JOGO _id INT NOT NULL
 * DATA	DATETIME
 * ACERTOS INT
 * ERROS INT
 * PULOS INT
 * REPETICOES INT
 * DETALHES LONGTEXT
 * ANOTACAO LONGTEXT
 * 
 */
public class ResultadoDAO extends DAOBasico<Resultado> {

	public static final String NOME_TABELA = "Resultado";
	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_PERFIL_ID_PERFIL = "Perfil_idPerfil";
	public static final String COLUNA_JOGO_ID_JOGO = "Jogo_idJogo";
	public static final String COLUNA_DATA = "data";
	public static final String COLUNA_ACERTOS = "acertos";
	public static final String COLUNA_ERROS = "erros";
	public static final String COLUNA_PULOS = "pulos";
	public static final String COLUNA_REPETICOES = "repeticoes";
	public static final String COLUNA_DETALHES = "detalhes";
	public static final String COLUNA_ANOTACAO = "anotacao";

	/**
	 * The constraint fragments end in a space so they join into valid SQL, e.g. CONSTRAINT
	 * fk_Resultado_Jogo1 FOREIGN KEY (Jogo_idJogo) REFERENCES Jogo (_id) ON DELETE CASCADE ON
	 * UPDATE CASCADE.
	 */
	public static final String CONSTRAINT_PERFIL = "CONSTRAINT fk_Resultado_Perfil1 ";
	public static final String FOREIGN_KEY_PERFIL = "FOREIGN KEY (" + COLUNA_PERFIL_ID_PERFIL + ") ";
	public static final String REFERENCES_PERFIL = "REFERENCES Perfil (_id) ";
	public static final String CONSTRAINT_JOGO = "CONSTRAINT fk_Resultado_Jogo1 ";
	public static final String FOREIGN_KEY_JOGO = "FOREIGN KEY (" + COLUNA_JOGO_ID_JOGO + ") ";
	public static final String REFERENCES_JOGO = "REFERENCES Jogo (_id) ";

	/**
	 * Because of the cascades, deleting or renumbering a Jogo or Perfil row deletes or updates its
	 * results, provided SQLite foreign key enforcement is on for the connection.
	 */
	public static final String SCRIPT_CRIACAO_TABELA_RESULTADO = "CREATE TABLE " + NOME_TABELA + "("
			+ COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ COLUNA_PERFIL_ID_PERFIL + " INT(11) NOT NULL," 
			+ COLUNA_JOGO_ID_JOGO + " INT(11) NOT NULL,"
			+ COLUNA_DATA + " DATETIME DEFAULT (NULL),"
			+ COLUNA_ACERTOS + " INT(10),"
			+ COLUNA_ERROS + " INT(10),"
			+ COLUNA_PULOS + " INT(10),"
			+ COLUNA_REPETICOES + " INT(10),"
			+ COLUNA_DETALHES + " LONGTEXT DEFAULT (NULL),"
			+ COLUNA_ANOTACAO + " LONGTEXT DEFAULT (NULL),"
			+ CONSTRAINT_JOGO 
				+ FOREIGN_KEY_JOGO
				+ REFERENCES_JOGO
				+ "ON DELETE CASCADE ON UPDATE CASCADE, "
			+ CONSTRAINT_PERFIL 
				+ FOREIGN_KEY_PERFIL
				+ REFERENCES_PERFIL
				+ "ON DELETE CASCADE ON UPDATE CASCADE)";
	
	public static final String SCRIPT_DELECAO_TABELA_RESULTADO = "DROP TABLE IF EXISTS " + NOME_TABELA;

	private static ResultadoDAO instance;
	
	/**
	 * Public, and passed on to the helper and to the PerfilDAO, JogoDAO and ResultadoDetalhesDAO
	 * objects this class creates.
	 */
	public Context context;

	/**
	 * Reassigned by each query method to the database it opens, and closed at the end of that
	 * method.
	 */
	private SQLiteDatabase dataBase = null;

	public ResultadoDAO(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Creates the instance on the first call and keeps the context given then; later calls return
	 * that same object whatever context they pass.
	 */
	public static ResultadoDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ResultadoDAO(context);
		}
		return instance;
	}

	@Override
	public String getNomeColunaPrimaryKey() {
		return COLUNA_ID;
	}

	@Override
	public String getNomeTabela() {
		return NOME_TABELA;
	}

	/**
	 * _id is not put, so on an insert the AUTOINCREMENT column assigns it; the player must be set,
	 * since its id is read through getJogador().
	 */
	@Override
	public ContentValues entidadeParacontentValues(Resultado resultado) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUNA_PERFIL_ID_PERFIL, resultado.getJogador().getId());
		contentValues.put(COLUNA_JOGO_ID_JOGO, resultado.getIdJogo());
		contentValues.put(COLUNA_DATA, String.valueOf(resultado.getData()));
		contentValues.put(COLUNA_ACERTOS, resultado.getAcertos());
		contentValues.put(COLUNA_ERROS, resultado.getErros());
		contentValues.put(COLUNA_PULOS, resultado.getPulos());
		contentValues.put(COLUNA_REPETICOES, resultado.getRepeticoes());
		contentValues.put(COLUNA_DETALHES, resultado.getStringDetalhes());
		contentValues.put(COLUNA_ANOTACAO, resultado.getAnotacao());
		return contentValues;
	}

	/**
	 * Each row costs two extra lookups, PerfilDAO for the full player and JogoDAO for the game
	 * title, so the values must hold both foreign key columns as well as _id.
	 */
	@Override
	public Resultado contentValuesParaEntidade(ContentValues contentValues) {
		
		//instancia PerfilDAO para recuperar o Perfil para setar no resultado
		PerfilDAO perfilDAO = new PerfilDAO(context);
		
		//instancia JogoDAO para recuperar o Jogo para setar no resultado
		JogoDAO jogoDAO = new JogoDAO(context);
		
		Resultado resultado = new Resultado();
		resultado.setId(contentValues.getAsLong(COLUNA_ID));
		resultado.setData(contentValues.getAsString(COLUNA_DATA));
		resultado.setAcertos(contentValues.getAsInteger(COLUNA_ACERTOS));
		resultado.setErros(contentValues.getAsInteger(COLUNA_ERROS));
		resultado.setPulos(contentValues.getAsInteger(COLUNA_PULOS));
		resultado.setRepeticoes(contentValues.getAsInteger(COLUNA_REPETICOES));
		resultado.setStringDetalhes(contentValues.getAsString(COLUNA_DETALHES));
		resultado.setAnotacao(contentValues.getAsString(COLUNA_ANOTACAO));
		resultado.setJogador(perfilDAO.recuperarPorID(contentValues.getAsInteger(COLUNA_PERFIL_ID_PERFIL)));
		resultado.setIdJogo(contentValues.getAsLong(COLUNA_JOGO_ID_JOGO));
		resultado.setNomeJogo(jogoDAO.recuperarPorID(contentValues.getAsLong(COLUNA_JOGO_ID_JOGO)).getTitulo());
		
		return resultado;
	}
	
	/**
	 * retorna todos os resultados de todos os jogos deste jogador
	 * @param idPerfil
	 * @return ArrayList Resultados detalhados
	 */
	public List<Resultado> recuperarTodosResultadosPorIdPerfil(long idPerfil) {
		
		// The database is fetched from the helper on each call and closed in the finally block,
		// after toList has finished its own lookups.
		DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(context);
		dataBase = persistenceHelper.getWritableDatabase();

		try {
			String[] argumentosDaQuery = new String[] { String.valueOf(idPerfil) };
			// The aliases here are the names toList reads. Total is acertos minus erros, e.g. 7
			// and 2 give 5, though toList does not read it. The INNER JOIN leaves out results
			// whose game row is missing, and the profile id is bound through the ? placeholder.
			String query =  "SELECT r." + COLUNA_ID + " as IdResultado, " +
							"r." + COLUNA_DATA + " as Data, " +
							"r." + COLUNA_JOGO_ID_JOGO + " as IdJogo, " +
							"r." + COLUNA_PERFIL_ID_PERFIL + " as IdJogador, " +
							"j.titulo as Jogo , " +
							"r." + COLUNA_ACERTOS + " as Acertos, " +
							"r." + COLUNA_ERROS + " as Erros, " +
							"r." + COLUNA_PULOS + " as Pulos, " +
							"r." + COLUNA_REPETICOES + " as Repeticoes, " +
							"r." + COLUNA_ACERTOS + " - " + "r." + COLUNA_ERROS + " as Total, " +
							"r." + COLUNA_DETALHES + " as Detalhes, " +
							"r." + COLUNA_ANOTACAO + " as Anotacao " +
							
							"FROM " + NOME_TABELA + " as r " +
							"INNER JOIN Jogo as j " +
							"ON r." + COLUNA_JOGO_ID_JOGO + "=j._id " +
							"WHERE r." + COLUNA_PERFIL_ID_PERFIL + " = ?" +
							"ORDER BY r." + COLUNA_DATA + " ASC ";
			
			Cursor cursor = dataBase.rawQuery(query, argumentosDaQuery);
			return toList(cursor);
		} finally {
			dataBase.close();
		}
	}
	/**
	 * The column names read here must match the aliases in the SELECT. An empty cursor gives an
	 * empty list, and the cursor is closed. Each result then triggers a Perfil lookup and a detail
	 * lookup, so 10 results cost 20 extra queries; they run once every row is read, since each
	 * closes the shared database.
	 */
	private List<Resultado> toList(Cursor cursor) {
		List<Resultado> resultados = new ArrayList<Resultado>();
		if (cursor.moveToFirst()) {
			do {
				Resultado resultado = new Resultado();
				resultado.setId(cursor.getLong(cursor.getColumnIndex("IdResultado")));
				resultado.setIdJogo(cursor.getLong(cursor.getColumnIndex("IdJogo")));
				resultado.setData(cursor.getString(cursor.getColumnIndex("Data")));
				// The title comes from the joined Jogo column, so no JogoDAO lookup is needed
				// here, unlike in contentValuesParaEntidade.
				resultado.setNomeJogo(cursor.getString(cursor.getColumnIndex("Jogo")));
				resultado.setAcertos(cursor.getInt(cursor.getColumnIndex("Acertos")));
				resultado.setErros(cursor.getInt(cursor.getColumnIndex("Erros")));
				resultado.setPulos(cursor.getInt(cursor.getColumnIndex("Pulos")));
				resultado.setRepeticoes(cursor.getInt(cursor.getColumnIndex("Repeticoes")));
				resultado.setStringDetalhes(cursor.getString(cursor.getColumnIndex("Detalhes")));
				resultado.setAnotacao(cursor.getString(cursor.getColumnIndex("Anotacao")));	
				// Only the player's id is read here; the player is looked up below.
				Perfil jogador = new Perfil();
				jogador.setId(cursor.getLong(cursor.getColumnIndex("IdJogador")));
				resultado.setJogador(jogador);
	
				resultados.add(resultado);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Replaces each placeholder Perfil with the one PerfilDAO loads by id, and fills in the
		// detail list, in question order, from ResultadoDetalhesDAO; a new pair of DAOs is created
		// for each result.
		for (Resultado resultado : resultados) {
			//resgata o jogador pelo ID, associando-o ao resultado
			PerfilDAO perfilDAO = new PerfilDAO(context);
			resultado.setJogador(perfilDAO.recuperarPorID(resultado.getJogador().getId()));
			
			//resgata a lista de detalhes deste Resultado, associando-a ao resultado
			ResultadoDetalhesDAO detalhesDAO = new ResultadoDetalhesDAO(context);
			resultado.setDetalhes(detalhesDAO.recuperarTodosDetalhesPorIdResultado(resultado.getId()));
		}
		return resultados;
	}
}
