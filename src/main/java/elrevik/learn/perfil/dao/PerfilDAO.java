/*
 * Maps Perfil objects to and from rows of the Perfil table for the DAOBasico base class, and holds
 * the table's create and drop scripts. Writing stores sexo and diagnostico as enum constant names
 * and adds a search key column. Reading rebuilds the Perfil and then loads its responsaveis
 * through PerfilHasResponsavelDAO, so each read conversion runs an extra query on the link table.
 */
package elrevik.learn.perfil.dao;

import android.content.ContentValues;
import android.content.Context;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Genero;
import elrevik.learn.perfil.dominio.Perfil;

public class PerfilDAO extends DAOBasico<Perfil> {

    /**
     * Created by the first getInstance call; the context given then is kept, and the ctx of later
     * calls is ignored.
     */
    private static PerfilDAO instance;

    public static PerfilDAO getInstance(Context ctx) {
        if (instance == null) {
            instance = new PerfilDAO(ctx);
        }
        return instance;
    }

    public static final String KEY_SEARCH = "chavePesquisa";

    /**
     * Kept so contentValuesParaEntidade can build a PerfilHasResponsavelDAO on the same context.
     */
    public Context context;

    public static final String  NOME_TABELA         	    ="Perfil";
	public static final String  COLUNA_ID            	    ="_id";
    public static final String  COLUNA_NOME           	    ="nome";
	public static final String  COLUNA_SOBRE_NOME         	="sobreNome";
    public static final String  COLUNA_SEXO           	    ="sexo";
	public static final String  COLUNA_DIAGNOSTICO        	="diagnostico";
    public static final String  COLUNA_DATA_NASCIMENTO     	 ="dataNascimento";
	public static final String  COLUNA_FOTO_PERFIL        	="fotoPerfil";
	
			
    /**
     * Every column but _id defaults to NULL, so a row may lack any field. The chavePesquisa column
     * is not filled from any single Perfil field; it is written by entidadeParacontentValues.
     */
    public static final String  SCRIPT_CRIACAO_TABELA_PERFIL ="CREATE TABLE " +
                                                                NOME_TABELA +
                                                              "(" +
															  COLUNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                                                              COLUNA_NOME + " VARCHAR(45) DEFAULT (NULL)," +
                                                              COLUNA_SOBRE_NOME + " VARCHAR(45) DEFAULT (NULL)," +
                                                              COLUNA_SEXO + " VARCHAR(9) DEFAULT (NULL)," +
                                                              COLUNA_DATA_NASCIMENTO + " DATETIME DEFAULT (NULL)," +
                                                              COLUNA_DIAGNOSTICO + " VARCHAR(45) DEFAULT (NULL)," +
                                                              COLUNA_FOTO_PERFIL + " LONGTEXT DEFAULT (NULL)," +
															  KEY_SEARCH + " LONGTEXT DEFAULT (NULL)" +
                                                              ")";

    public PerfilDAO(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public static final String SCRIPT_DELECAO_TABELA_PERFIL = "DROP TABLE IF EXISTS " + NOME_TABELA;

    /**
     * Overrides the DAOBasico method so it names _id as this table's key.
     */
    @Override
    public String getNomeColunaPrimaryKey() {
        return COLUNA_ID;
    }

    @Override
	public String getNomeTabela() {
		return NOME_TABELA;
	}
	
	@Override
	public ContentValues entidadeParacontentValues(Perfil perfil) {
		ContentValues content = new ContentValues();
        // Java string concatenation turns a null part into the text null, so nome Ana with no
        // sobreNome and no dataNascimento gives Ana null null.
        String keySearch = perfil.getNome() + " " + perfil.getSobreNome() + " " + perfil.getDataNascimento();

        content.put(COLUNA_NOME, perfil.getNome());
        content.put(COLUNA_SOBRE_NOME, perfil.getSobreNome());
        // The stored text is an enum constant name, read back with Genero.valueOf; an unset sexo is
        // stored as NULL and read back as null.
        content.put(COLUNA_SEXO, perfil.getSexo() == null ? null : perfil.getSexo().name());
        // Read back with Diagnostico.valueOf, so the same rule applies as for sexo.
        content.put(COLUNA_DIAGNOSTICO, perfil.getDiagnostico() == null ? null : perfil.getDiagnostico().name());
        content.put(COLUNA_DATA_NASCIMENTO, perfil.getDataNascimento());
        content.put(COLUNA_FOTO_PERFIL, perfil.getUrlFotoPerfil());
        content.put(KEY_SEARCH, keySearch);

		return content;
	}
	

	@Override
	public Perfil contentValuesParaEntidade(ContentValues content) {
        // A new link DAO is built for each conversion, on the context kept at construction, not
        // the singleton from getInstance.
        PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(context);

		Perfil perfil = new Perfil();
		
		perfil.setId(content.getAsLong(COLUNA_ID));
        perfil.setNome(content.getAsString(COLUNA_NOME));
        perfil.setSobreNome(content.getAsString(COLUNA_SOBRE_NOME));
        String sexo = content.getAsString(COLUNA_SEXO);
        perfil.setSexo(sexo == null ? null : Genero.valueOf(sexo));
        String diagnostico = content.getAsString(COLUNA_DIAGNOSTICO);
        perfil.setDiagnostico(diagnostico == null ? null : Diagnostico.valueOf(diagnostico));
        perfil.setDataNascimento(content.getAsString(COLUNA_DATA_NASCIMENTO));
        perfil.setUrlFotoPerfil(content.getAsString(COLUNA_FOTO_PERFIL));
        // Runs after setId, since the query keys on the profile id. It opens the database and
        // closes it before returning.
        perfil.setResponsaveis(perfilHasResponsavelDAO.recuperarTodosResponsaveisPorIdPerfil(perfil.getId()));

		return perfil;
	}
}
