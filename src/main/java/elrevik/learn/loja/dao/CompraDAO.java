package elrevik.learn.loja.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.loja.dominio.Compra;
import elrevik.learn.loja.dominio.Produto;

/**
 * Esta classe é DAO de Compra
 */
public class CompraDAO extends DAOBasico<Compra> {
    public static final String NOME_TABELA = "Compras";
    public  static final String COLUNA_ID = "_id";
    public static final String COLUNA_PRODUTO_ID_PRODUTO = "Produto_idProduto";
    public static final String COLUNA_PAYLOAD = "payload";
    public static final String COLUNA_DATA = "dataHora";
    public static final String FOREIGN_KEY_PRODUTO = "FOREIGN KEY (Produto_idProduto) ";
    public static final String CONSTRAINT_PRODUTO = "CONSTRAINT fk_Compra_Produto1 ";
    /**
     * The table name here must stay equal to ProdutoDAO.NOME_TABELA, or the foreign key points at
     * a different table.
     */
    public static final String REFERENCES_PRODUTO = "REFERENCES Produto (_id) ";

    /**
     * The product reference is a VARCHAR column. The constraint clauses go after the column list.
     * With SQLite foreign keys turned on, deleting or renumbering a Produto row deletes or updates
     * its purchases too.
     */
    public static final String SCRIPT_CRIACAO_TABELA_COMPRAS = "CREATE TABLE "
            + NOME_TABELA +"("+
            COLUNA_ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            COLUNA_PRODUTO_ID_PRODUTO +" " +
            "VARCHAR(45) DEFAULT (NULL)" + "," +
            COLUNA_PAYLOAD + " " +
            "VARCHAR(30) DEFAULT (NULL)" + "," +
            COLUNA_DATA + " DATETIME DEFAULT (NULL), " +
            CONSTRAINT_PRODUTO + FOREIGN_KEY_PRODUTO + REFERENCES_PRODUTO + "ON DELETE CASCADE ON UPDATE CASCADE) " ;

    public static final String SCRIPT_DELECAO_TABELA_COMPRAS = "DROP TABLE IF EXISTS "+NOME_TABELA;

    /**
     * The Database that we will be using to query the Compras table.
     */
    private SQLiteDatabase dataBase = null;
    /**
     * The Application context in which we are working with the Compras table.
     */
    public Context context = null;
    /**
     * This will be the instance variable we use to prevent multiple instantiations.
     */
    private static CompraDAO instance = null;

    /**
     * Construtor com a logica do contexto
     * @param context
     */
    public CompraDAO(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Will get an instance of this class.
     *
     * @param context The application context in which this class will be used.
     *
     * @return An instance of CompraDAO.
     */
    public static CompraDAO getInstance(Context context) {
        // The first caller's context is kept for the life of the instance. Later contexts are
        // ignored.
        if(CompraDAO.instance == null) {
            CompraDAO.instance = new CompraDAO(context);
        }
        return CompraDAO.instance;
    }

    /**
     * Retorna nome da Coluna
     * @return nome da coluna (NomeColunaPrimaryKey)
     */
    @Override
    public String getNomeColunaPrimaryKey() {
        return COLUNA_ID;
    }
    /**
     * Retorna nome da tabela
     * @return nome da tabela
     */
    @Override
    public String getNomeTabela() {
        return NOME_TABELA;
    }
    /**
     * Cria content values a partir de uma das instâncias Compra
     * @return ContentValues com os dados da Compra
     * @param compra
     */
    @Override
    public ContentValues entidadeParacontentValues(Compra compra) {
        ContentValues values = new ContentValues();
        // The id is left out so SQLite assigns it through AUTOINCREMENT on insert.
        values.put(COLUNA_PRODUTO_ID_PRODUTO, compra.getProduto().getId());
        values.put(COLUNA_PAYLOAD, compra.getPayload());
        values.put(COLUNA_DATA, String.valueOf(compra.getDataHora()));
        return values;
    }
    /**
     * Cria uma Compra a partir dos dados da tabela.
     * 
     * @param cv ContentValues contendo os dados do banco para uma Compra.
     *
     * @return Compra com os dados recuperados do banco.
     */
    @Override
    public Compra contentValuesParaEntidade(ContentValues cv) {
        // Each Compra built here runs its own product lookup. Loading N purchases runs N extra
        // queries.
        ProdutoDAO produtoDAO = new ProdutoDAO(context);
        Compra compra = new Compra();
        compra.setId(cv.getAsLong(COLUNA_ID));
        compra.setPayload(cv.getAsString(COLUNA_PAYLOAD));
        // The product id comes back from a VARCHAR column and is converted with getAsInteger.
        Produto p = produtoDAO.recuperarPorID(cv.getAsInteger(COLUNA_PRODUTO_ID_PRODUTO));
        compra.setProduto(p);
        compra.setDataHora(cv.getAsString(COLUNA_DATA));

        return compra;
    }
    
    /**
     * Returns true when at least one purchase row holds exactly this payload.
     */
    public boolean hasPayloadInDatabase(String payload){
        DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(context);
        this.dataBase = persistenceHelper.getWritableDatabase();
        try{
            // A null payload becomes the text "null", so it matches rows that store that text.
            String[] selectionArguments = new String[] {String.valueOf(payload)};
            String query = "SELECT * FROM "+NOME_TABELA+" WHERE "+COLUNA_PAYLOAD+" = ?";
            Cursor cursor = this.dataBase.rawQuery(query, selectionArguments);
            if(cursor.moveToFirst()){
                return true;
            } else{
                return false;
            }
        }finally{
            // The database is closed after every check, whatever the result.
            this.dataBase.close();
        }
    }
}
