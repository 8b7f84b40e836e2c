/*
 * Maps Atividade objects to rows of the Atividade table and back, for the generic DAOBasico base
 * class. It supplies the table and column names, the CREATE and DROP scripts, and two conversions
 * through ContentValues. The enum fields are stored as text and rebuilt by name. Callers can share
 * one lazily created instance through getInstance or build their own with the public constructor.
 */
package elrevik.learn.atividade.dao;

import android.content.ContentValues;
import android.content.Context;

import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;
import elrevik.learn.infraestrutura.dao.DAOBasico;

public class AtividadeDAO extends DAOBasico<Atividade> {

    public static final String NOME_TABELA = "Atividade";
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_TIPO_ATIVIDADE = "tipo_Atividade";
    public static final String COLUNA_TIPO_RESPOSTA = "tipo_Resposta";
    public static final String COLUNA_PERGUNTA = "pergunta";
    public static final String COLUNA_ID_JOGO = "Jogo_idJogo";
    public static final String FOREIGN_KEY = "FOREIGN KEY (Jogo_idJogo) ";
    public static final String REFERENCES = "REFERENCES Jogo (_id) ";
    public static final String CONSTRAINT = "CONSTRAINT fk_Atividade_Jogo1 ";
    /**
     * Jogo_idJogo must be set and points to Jogo(_id); with SQLite foreign keys switched on,
     * deleting or re-keying a Jogo row cascades to its activities.
     */
    public static final String SCRIPT_CRIACAO_TABELA_ATIVIDADE =
            "CREATE TABLE " + NOME_TABELA + "(" +
                    //Chave primária
                    COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    COLUNA_TIPO_ATIVIDADE + " VARCHAR(45)," +
                    COLUNA_TIPO_RESPOSTA + " VARCHAR(45)," +
                    COLUNA_PERGUNTA + " VARCHAR(200) DEFAULT (NULL)," +
                    //Chave estrangeira
                    COLUNA_ID_JOGO + " INT(11) NOT NULL," +
                    CONSTRAINT +
                    FOREIGN_KEY +
                    REFERENCES +
                    "ON DELETE CASCADE " +
                    "ON UPDATE CASCADE)";
    public static final String SCRIPT_DELECAO_TABELA_ATIVIDADE = "DROP TABLE IF EXISTS " + NOME_TABELA;
    private static AtividadeDAO instance;
    public Context context;

    /**
     * Only the first call creates the instance. The context passed on any later call is ignored,
     * and the instance keeps the first one.
     */
    public static AtividadeDAO getInstance(Context context) {

        if (instance == null) {
            instance = new AtividadeDAO(context);
        }
        return instance;
    }

    public AtividadeDAO(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public String getNomeColunaPrimaryKey() {

        return COLUNA_ID;
    }

    public String getNomeColunaForeignKey() {

        return COLUNA_ID_JOGO;
    }

    @Override
    public String getNomeTabela() {

        return NOME_TABELA;
    }

    @Override
    public ContentValues entidadeParacontentValues(Atividade atividade) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUNA_TIPO_ATIVIDADE, String.valueOf(atividade.getTipoAtividade()));
        contentValues.put(COLUNA_TIPO_RESPOSTA, String.valueOf(atividade.getTipoResposta()));
        // _id is left out, so on insert the AUTOINCREMENT column supplies it.
        contentValues.put(COLUNA_PERGUNTA, atividade.getPergunta());
        contentValues.put(COLUNA_ID_JOGO, atividade.getIdJogo());

        return contentValues;
    }

    @Override
    public Atividade contentValuesParaEntidade(ContentValues contentValues) {
        Atividade atividade = new Atividade();

        atividade.setId(contentValues.getAsLong(COLUNA_ID));
        atividade.setPergunta(contentValues.getAsString(COLUNA_PERGUNTA));
        // valueOf accepts only an exact constant name. Stored text such as "null" or a changed
        // name throws IllegalArgumentException.
        atividade.setTipoAtividade(TipoAtividade.valueOf(contentValues.getAsString(COLUNA_TIPO_ATIVIDADE)));
        atividade.setTipoResposta(TipoResposta.valueOf(contentValues.getAsString(COLUNA_TIPO_RESPOSTA)));
        atividade.setIdJogo(contentValues.getAsLong(COLUNA_ID_JOGO));

        return atividade;
    }
}
