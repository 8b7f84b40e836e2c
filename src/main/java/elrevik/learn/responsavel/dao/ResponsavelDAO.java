/*
 * Maps Responsavel objects to rows of the Responsavel table and back for DAOBasico. Each row
 * points by Pessoa_idPessoa at a Pessoa row, so the Pessoa must be saved first and have its id.
 * Reading a row loads that Pessoa again through a fresh PessoaDAO built from the kept context. A
 * chavePesquisa column holds a search text built from the person's names and the description.
 */
package elrevik.learn.responsavel.dao;

import android.content.ContentValues;
import android.content.Context;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.pessoa.dao.PessoaDAO;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.dominio.TipoResponsavel;

public class ResponsavelDAO extends DAOBasico<Responsavel> {


    private static final     String      NOME_TABELA = "Responsavel";
    public static final      String    COLUNA_ID = "_id";
    public static final     String    COLUNA_TELEFONE = "telefone";
    public static final     String   COLUNA_TIPO = "tipo";
    public static final     String   COLUNA_DESCRICAO = "descricao";
    /**
     * Foreign key to Pessoa._id; the constraint below makes updates to that id cascade and deletes
     * take no action.
     */
    public static final     String   COLUNA_ID_PESSOA = "Pessoa_idPessoa";
    public static final     String KEY_SEARCH = "chavePesquisa";
    private static ResponsavelDAO instance;

    public static final String CONSTRAINT = "CONSTRAINT fk_Responsavel_Pessoa1 ";
    public static final String FOREIGN_KEY = "FOREIGN KEY (" + COLUNA_ID_PESSOA + ") ";
    public static final String REFERENCES =  "REFERENCES Pessoa (_id) ";

    public static final     String SCRIPT_CRIACAO_TABELA_RESPONSAVEL =
            "CREATE TABLE " + NOME_TABELA + "(" +
                    COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    COLUNA_TIPO + " VARCHAR(50) DEFAULT (NULL)," +
                    COLUNA_DESCRICAO + " VARCHAR(50) DEFAULT (NULL)," +
                    COLUNA_TELEFONE + " VARCHAR(45) DEFAULT (NULL)," +
                    COLUNA_ID_PESSOA + " INT(11) NOT NULL, " +
                    KEY_SEARCH + " LONGTEXT DEFAULT (NULL), " +
                    CONSTRAINT + FOREIGN_KEY + REFERENCES + "ON DELETE NO ACTION ON UPDATE CASCADE" + ")";
    public static final     String SCRIPT_DELECAO_TABELA_RESPONSAVEL =
            "DROP TABLE IF EXISTS " + NOME_TABELA;


    /**
     * Kept so that contentValuesParaEntidade can build the PessoaDAO it needs.
     */
    public Context context;

    /**
     * Lazily made once; later calls return the first instance, whatever context they pass.
     */
    public static ResponsavelDAO  getInstance(Context context) {

        if (instance == null){
            instance = new ResponsavelDAO(context);
        }

        return instance;
    }

    public ResponsavelDAO(Context context) {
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
    public ContentValues entidadeParacontentValues(Responsavel responsavel) {
        ContentValues values = new ContentValues();
        // Search text of first name, surname and description joined by single spaces, e.g. Ana,
        // Silva and Pediatra give "Ana Silva Pediatra"; a null part shows up as the text null.
        String pesquisa = responsavel.getPessoa().getNome() + " " + responsavel.getPessoa().getSobreNome() + " " + responsavel.getDescricao();

        values.put(COLUNA_TELEFONE, responsavel.getTelefone());
        // An unset type is stored as NULL, and read back as null.
        values.put(COLUNA_TIPO, responsavel.getTipoResponsavel() == null ? null : responsavel.getTipoResponsavel().name());
        values.put(COLUNA_DESCRICAO, responsavel.getDescricao());
        // getPessoa must be non-null and already saved, since its id fills the required
        // foreign-key column.
        values.put(COLUNA_ID_PESSOA, responsavel.getPessoa().getId());
        values.put(KEY_SEARCH, pesquisa);
        return values;
    }

    @Override
    public Responsavel contentValuesParaEntidade(ContentValues values) {
        PessoaDAO pessoaDAO = new PessoaDAO(context);
        Responsavel responsavel = new Responsavel();

        responsavel.setId(values.getAsLong(COLUNA_ID));
        responsavel.setTelefone(values.getAsString(COLUNA_TELEFONE));
        String tipo = values.getAsString(COLUNA_TIPO);
        // The stored constant name, such as PARENTE, is turned back with valueOf, which throws on
        // any text that names no constant.
        responsavel.setTipoResponsavel(tipo == null ? null : TipoResponsavel.valueOf(tipo));
        responsavel.setDescricao(values.getAsString(COLUNA_DESCRICAO));
        // Loads the linked Pessoa by its id, which costs one extra lookup per row read.
        responsavel.setPessoa(pessoaDAO.recuperarPorID(values.getAsLong(COLUNA_ID_PESSOA)));
        return responsavel;
    }
}
