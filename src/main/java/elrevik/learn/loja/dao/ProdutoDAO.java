package elrevik.learn.loja.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import elrevik.learn.infraestrutura.dao.DAOBasico;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.loja.dominio.Produto;

/**
 * The Produto table's columns and mapping. The table name is also hardcoded in CompraDAO's foreign
 * key.
 */
public class ProdutoDAO extends DAOBasico<Produto> {
    public static final String NOME_TABELA = "Produto";
    public  static final String COLUNA_ID = "_id";
    public static final String COLUNA_SKU = "sku";
    public static final String COLUNA_NOME_PRODUTO = "nomeProduto";
    public static final String COLUNA_DESCRICAO_PRODUTO = "descricaoProduto";

    /**
     * Only _id is required. The other columns default to NULL.
     */
    public static final String SCRIPT_CRIACAO_TABELA_PRODUTO = "CREATE TABLE "
            + NOME_TABELA +"("+
            COLUNA_ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " +
            COLUNA_SKU + " VARCHAR(45) DEFAULT (NULL)" +
            ", " + COLUNA_NOME_PRODUTO + " VARCHAR(45)" +
            " DEFAULT (NULL)" +
            ", " + COLUNA_DESCRICAO_PRODUTO +
            " LONGTEXT DEFAULT (NULL)" +
            ")";

    public static final String SCRIPT_DELECAO_TABELA_PRODUTO = "DROP TABLE IF EXISTS "+NOME_TABELA;

    private static ProdutoDAO instance = null;
    public Context context;
    /**
     * Retorna a instância única de ProdutoDAO.
     * @param context
     */
    public static ProdutoDAO getInstance(Context context) {
        // The first caller's context is kept. Later calls return the same object.
        if(ProdutoDAO.instance == null) {
            ProdutoDAO.instance = new ProdutoDAO(context);
        }
        return ProdutoDAO.instance;
    }
    public ProdutoDAO(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Retorna nome da Coluna
     * @return column_id (ID)
     */
    @Override
    public String getNomeColunaPrimaryKey() {
        return COLUNA_ID;
    }
    /**
     * Retorna nome da tabela
     * @return Nome da tabela
     */
    @Override
    public String getNomeTabela() {
        return NOME_TABELA;
    }
    /**
     * Cria content values a partir de uma das instâncias Produto
     * 
     * @param p
     * @return ContentValues com os dados do Produto
     */
    @Override
    public ContentValues entidadeParacontentValues(Produto p) {
        ContentValues values = new ContentValues();
        // _id is not put, so inserts get an id from AUTOINCREMENT.
        values.put(COLUNA_SKU, p.getSku());
        values.put(COLUNA_NOME_PRODUTO, p.getNomeProduto());
        values.put(COLUNA_DESCRICAO_PRODUTO, p.getDescricaoProduto());
        return values;
    }
    /**
     * Cria uma Produto a partir dos dados da tabela.
     * 
     * @param cv ContentValues contendo os dados do banco para uma Produto.
     * @return Produto com os dados recuperados do banco.
     */
    @Override
    public Produto contentValuesParaEntidade(ContentValues cv) {
        Produto p = new Produto();
        p.setId(cv.getAsLong(COLUNA_ID));
        p.setSku(cv.getAsString(COLUNA_SKU));
        p.setNomeProduto(cv.getAsString(COLUNA_NOME_PRODUTO));
        p.setDescricaoProduto(cv.getAsString(COLUNA_DESCRICAO_PRODUTO));
        return p;
    }
    /**
     * Recupera um Produto através do SKU
     * 
     * @return Produto recuperado do banco, Produto vazio em caso de nenhum encontrado.
     */
    public Produto recuperarProdutoPorSKU(String sku) {
        /*
         * Obter o banco local
         */
        DataBaseHelper persistenceHelper = DataBaseHelper.getInstance(this.context);
        this.dataBase = persistenceHelper.getWritableDatabase();

        try {
            // A null sku becomes the text "null" and is matched as such.
            String[] selectionArguments = new String[] {String.valueOf(sku)};
            /**
             * Formar a query para recuperar o Produto através do SKU
             */
            String query = "SELECT "+
                    "p."+COLUNA_ID+" as IdProduto"+", "+
                    "p."+COLUNA_SKU+" as Sku"+", "+
                    "p."+COLUNA_NOME_PRODUTO+" as NomeProduto"+", "+
                    "p."+COLUNA_DESCRICAO_PRODUTO+" as Descricao " +
                    "FROM "+NOME_TABELA+" p WHERE p."+COLUNA_SKU+" = ?";
            Cursor cursor = this.dataBase.rawQuery(query, selectionArguments);
            // The cursor is read before the finally closes the database.
            return toObject(cursor);
        } finally {
            // Fecha conexão com o banco
            this.dataBase.close();
        }

    }


    /**
     * Only the first row is used. If several products share a SKU, the rest are ignored. With no
     * row, a Produto with no fields set is returned, not null.
     */
    private Produto toObject(Cursor cursor){
        Produto p = new Produto();
        if(cursor.moveToFirst()) {
            p.setId(cursor.getLong(cursor.getColumnIndex("IdProduto")));
            p.setSku(cursor.getString(cursor.getColumnIndex("Sku")));
            p.setNomeProduto(cursor.getString(cursor.getColumnIndex("NomeProduto")));
            p.setDescricaoProduto(cursor.getString(cursor.getColumnIndex("Descricao")));
        }
        return p;
     }
}
