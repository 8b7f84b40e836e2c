/*
 * Maps Pessoa objects to rows of the Pessoa table and back for the generic DAOBasico, which works
 * from the table and key-column names given here. The class also holds the CREATE and DROP scripts
 * for that table. ResponsavelDAO points at this table's _id column by foreign key and loads people
 * through this DAO.
 */
package elrevik.learn.pessoa.dao;

import android.content.ContentValues;
import android.content.Context;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.pessoa.dominio.Pessoa;

public class PessoaDAO extends DAOBasico<Pessoa> {

    public static final String    NOME_TABELA = "Pessoa";
    public static final String    COLUNA_ID = "_id";
    public static final String    COLUNA_NOME = "nome";
    public static final String    COLUNA_SOBRE_NOME = "sobreNome";
    public static final String    COLUNA_EMAIL = "email";
    public static final String    COLUNA_FOTO = "foto";
    /**
     * Single shared instance, made on the first getInstance call and kept with that caller's
     * context; the constructor stays public, so other code also builds its own instances.
     */
    private static PessoaDAO instance;

    /**
     * Every data column defaults to NULL; only _id is required, and the table assigns it by
     * AUTOINCREMENT.
     */
    public static final String SCRIPT_CRIACAO_TABELA_PESSOA =
            "CREATE TABLE " + NOME_TABELA + "(" +
                    COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    COLUNA_NOME + " VARCHAR(45) DEFAULT (NULL)," +
                    COLUNA_SOBRE_NOME + " VARCHAR(45) DEFAULT (NULL)," +
                    COLUNA_EMAIL + " VARCHAR(65) DEFAULT (NULL)," +
                    COLUNA_FOTO + " LONGTEXT DEFAULT (NULL))";

    public static final String SCRIPT_DELECAO_TABELA_PESSOA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public static PessoaDAO  getInstance(Context context) {

        if (instance == null){
            instance = new PessoaDAO(context);
        }

        return instance;
    }

    public PessoaDAO(Context context) {
        super(context);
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
    public ContentValues entidadeParacontentValues(Pessoa pessoa) {
        // _id is not put here, so a row's key comes from the table, not from the Pessoa; the photo
        // URL goes into the foto column.
        ContentValues values = new ContentValues();
        values.put(COLUNA_NOME, pessoa.getNome());
        values.put(COLUNA_SOBRE_NOME, pessoa.getSobreNome());
        values.put(COLUNA_EMAIL, pessoa.getEmail());
        values.put(COLUNA_FOTO, pessoa.getUrlfoto());
        return values;
    }

    @Override
    public Pessoa contentValuesParaEntidade(ContentValues values) {
        Pessoa pessoa = new Pessoa();

        // Expects the values to include _id, as a row read back from the table does.
        pessoa.setId(values.getAsLong(COLUNA_ID));
        pessoa.setNome((values.getAsString(COLUNA_NOME)));
        pessoa.setSobreNome(values.getAsString(COLUNA_SOBRE_NOME));
        pessoa.setEmail(values.getAsString(COLUNA_EMAIL));
        pessoa.setUrlfoto(values.getAsString(COLUNA_FOTO));

        return pessoa;
    }
}
