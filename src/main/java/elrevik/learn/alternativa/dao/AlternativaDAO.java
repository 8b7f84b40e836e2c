/*
 * Maps Alternativa entities to and from rows of the Alternativa SQLite table. It gives DAOBasico
 * the table name, primary-key column and the conversions between an entity and ContentValues. It
 * also holds the create and drop scripts, where each row must point to an Atividade row and
 * follows it on delete and update. getInstance hands out one shared instance built on first use,
 * though the public constructor can still build others.
 */
package elrevik.learn.alternativa.dao;

import android.content.ContentValues;
import android.content.Context;

import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.alternativa.dominio.TipoCaixaInteracao;
import elrevik.learn.infraestrutura.dao.DAOBasico;

/**
 * Classe responsável pelos métodos de criação, remoção, edição e listagem dos
 * dados referente a Alternativa que serão utilizados pelo banco de dados.
 * 
 */
public class AlternativaDAO extends DAOBasico<Alternativa> {

	private static AlternativaDAO instance;

	public Context context;

	public AlternativaDAO(Context ctx) {
		super(ctx);
		this.context = ctx;
	}

	/**
	 * The context passed on the first call is the one kept; contexts passed on later calls are
	 * ignored.
	 */
	public static AlternativaDAO getInstance(Context ctx) {

		if (instance == null)
			instance = new AlternativaDAO(ctx);

		return instance;
	}

	/**
	 * Representa o nome da tabela que irá ser usada na criação do banco
	 * referente ao objeto Alternativa
	 */
	public static final String NOME_TABELA = "Alternativa";
	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_CAIXA_INTERACAO = "caixa_interacao";
	public static final String COLUNA_CONTEUDO = "conteudo";
	public static final String COLUNA_LEGENDA_CONTEUDO = "legenda_conteudo";
	public static final String COLUNA_ID_ATIVIDADE = "Atividade_idAtividade";
	/**
	 * CONSTRAINT, FOREIGN_KEY and REFERENCES end in a space because the script concatenates them
	 * with no separator, giving "...CONSTRAINT fk_Aternativa_Atividade1 FOREIGN KEY
	 * (Atividade_idAtividade) REFERENCES Atividade (_id) ON DELETE CASCADE...".
	 */
	public static final String CONSTRAINT = "CONSTRAINT fk_Aternativa_Atividade1 ";
	public static final String FOREIGN_KEY = "FOREIGN KEY (Atividade_idAtividade) ";
	public static final String REFERENCES = "REFERENCES Atividade (_id) ";

	/**
	 * The creation script must run after the Atividade table exists, since the foreign key refers
	 * to Atividade (_id).
	 */
	public static final String SCRIPT_CRIACAO_TABELA_ALTERNATIVA = "CREATE TABLE "
			+ NOME_TABELA
			+ "("
			+ COLUNA_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ COLUNA_CAIXA_INTERACAO
			+ " VARCHAR(50) DEFAULT (NULL),"
			+ COLUNA_CONTEUDO
			+ " LONGTEXT DEFAULT (NULL),"
			+ COLUNA_LEGENDA_CONTEUDO
			+ " VARCHAR(50) DEFAULT (NULL),"
			+ COLUNA_ID_ATIVIDADE
			+ " INT(11) NOT NULL,"
			+ CONSTRAINT
			+ FOREIGN_KEY
			+ REFERENCES
			+ "ON DELETE CASCADE ON UPDATE CASCADE)";

	public static final String SCRIPT_DELECAO_TABELA_ALTERNATIVA = "DROP TABLE IF EXISTS "
			+ NOME_TABELA;

	@Override
	public String getNomeColunaPrimaryKey() {
		return COLUNA_ID;
	}

	/**
	 * Names the column that links an alternative to its activity, so callers can filter rows by
	 * activity.
	 */
	public String getNomeColunaForeignKey() {
		return COLUNA_ID_ATIVIDADE;
	}

	@Override
	public String getNomeTabela() {
		return NOME_TABELA;
	}

	@Override
	public ContentValues entidadeParacontentValues(Alternativa entidade) {
		// _id is not put here, so on insert the AUTOINCREMENT column assigns it. String.valueOf
		// stores the constant's name, such as "CAIXA_INTERACAO_1", not its short code. That is
		// what lets TipoCaixaInteracao.valueOf read it back, so renaming a constant breaks rows
		// already stored.
		ContentValues todosValores = new ContentValues();
		todosValores.put(COLUNA_CAIXA_INTERACAO,
				String.valueOf(entidade.getTipoCaixaInteracao()));
		todosValores.put(COLUNA_CONTEUDO, entidade.getConteudo());
		todosValores.put(COLUNA_LEGENDA_CONTEUDO,
				entidade.getLegendaConteudo());
		todosValores.put(COLUNA_ID_ATIVIDADE, entidade.getIdAtividade());
		return todosValores;
	}

	@Override
	public Alternativa contentValuesParaEntidade(ContentValues cv) {
		// cv must hold _id and Atividade_idAtividade, because getAsLong yields null for an absent
		// key and unboxing it into the long setters throws. The interaction-box column must hold
		// an exact constant name, or valueOf throws IllegalArgumentException.
		Alternativa entidadeComConteudo = new Alternativa();
		entidadeComConteudo.setId(cv.getAsLong(COLUNA_ID));
		entidadeComConteudo.setIdAtividade(cv
				.getAsLong(COLUNA_ID_ATIVIDADE));
		entidadeComConteudo.setTipoCaixaInteracao(TipoCaixaInteracao.valueOf(cv
				.getAsString(COLUNA_CAIXA_INTERACAO)));
		entidadeComConteudo.setConteudo(cv.getAsString(COLUNA_CONTEUDO));
		entidadeComConteudo.setLegendaConteudo(cv
				.getAsString(COLUNA_LEGENDA_CONTEUDO));
		return entidadeComConteudo;
	}
}
