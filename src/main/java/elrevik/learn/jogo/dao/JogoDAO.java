/*
 * Maps Jogo rows to and from ContentValues for the base DAO, naming the Jogo table and its key
 * column and holding the create and drop scripts. Loading a Jogo also loads its activities through
 * a query on AtividadeDAO keyed by the game's id.
 */
package elrevik.learn.jogo.dao;

import android.content.ContentValues;
import android.content.Context;


import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.jogo.dominio.Jogo;

public class JogoDAO extends DAOBasico<Jogo>{
	
	public static final String NOME_TABELA = "Jogo"; 
	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_TITULO= "titulo";
	public static final String KEY_SEARCH = "chavePesquisa";
	
	private static JogoDAO instance;
	
	public Context context;

	/**
	 * Keeps the first instance created; the context passed on any later call is ignored.
	 */
	public static JogoDAO getInstance(Context context){
		if (instance == null){
			instance = new JogoDAO(context);
		}
		return instance;
	}
		
	public JogoDAO(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public String getNomeColunaPrimaryKey() {
		return COLUNA_ID;
	}

	@Override
	public String getNomeTabela() {
		return NOME_TABELA;
	}

	@Override
	public ContentValues entidadeParacontentValues(Jogo jogo) {
		ContentValues cv = new ContentValues();
		cv.put(COLUNA_TITULO, jogo.getTitulo());
		// The search column gets the title as well, so both columns hold the same text.
		cv.put(KEY_SEARCH, jogo.getTitulo());
		return cv;
	}

	@Override
	public Jogo contentValuesParaEntidade(ContentValues cv) {
		AtividadeDAO atividadeDAO = new AtividadeDAO(context);

		Jogo jogo = new Jogo();
		jogo.setId(cv.getAsLong(COLUNA_ID));
		jogo.setTitulo(cv.getAsString(COLUNA_TITULO));
		// Runs one extra query per Jogo converted; cv must hold _id, which serves both as the id
		// and as the foreign key value, e.g. id 3 selects the activities whose foreign key equals
		// 3.
		jogo.setAtividades(atividadeDAO.recuperarPorQuery("SELECT * FROM " + atividadeDAO.getNomeTabela() + 
									" WHERE " + atividadeDAO.getNomeColunaForeignKey() + " = " +  cv.getAsLong(COLUNA_ID)));
		return jogo;
	}

	//CREATE TABLE
	public static final String SCRIPT_CRIACAO_TABELA_JOGO
	 	= "CREATE TABLE Jogo(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,titulo VARCHAR(45) DEFAULT (NULL),chavePesquisa LONGTEXT DEFAULT (NULL))";
	
	//DROP TABLE
	public static final String SCRIPT_DELECAO_TABELA_JOGO 
		= "DROP TABLE IF EXISTS " + NOME_TABELA;

}
