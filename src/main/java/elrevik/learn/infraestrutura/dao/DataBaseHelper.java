/*
 * Builds, upgrades and opens the app's SQLite database through Android's SQLiteOpenHelper.
 * onCreate defines eleven tables linked by foreign keys. onUpgrade drops all of them and rebuilds
 * them whenever the version number rises. onOpen turns on foreign-key enforcement for writable
 * connections. getDatabase first checks for a file at a fixed path; if none is there, it lets the
 * framework create one and overwrites it with a bundled asset, then opens that path read-write,
 * falling back to the framework's own writable database on any exception.
 */
package elrevik.learn.infraestrutura.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The framework uses this name to create the file, and checkDataBase, copyDatabase and
     * getDatabase join it to DBPATH to find the same file.
     */
    public static final String NOME_BANCO = "cangamelearndb.sqlite";
    /**
     * getInstance creates this on its first call and then keeps it, so it holds the Context passed
     * on that call.
     */
    private static DataBaseHelper instance;
    private static final String TAG = "sql";
    /**
     * When this is raised, the framework calls onUpgrade on an existing file, and that erases all
     * stored rows.
     */
    private static final int VERSAO_BANCO = 18; //alterar conforme houver alteracoes na versao do banco
    /**
     * This absolute directory is used by the check, the copy and the direct open; the copy only
     * works if the directory already exists.
     */
    private static String DBPATH = "/data/data/elrevik.learn/databases/";
    /**
     * Kept so copyDatabase can reach the app's assets.
     */
    private Context context;

    /**
     * Construtor da classe.
     */
    public DataBaseHelper(Context ctxt) {
        super(ctxt, NOME_BANCO, null, VERSAO_BANCO);
        this.context = ctxt;
    }

    /**
     * Este método cria uma nova instance se não a possuir. Assim garante que só
     * terá uma instancia rodando no mesmo processo
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
          // The framework runs this only for a database that has no schema version yet, and it
          // creates every table of the current schema.
          db.execSQL("CREATE TABLE Pessoa(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "nome VARCHAR(45) DEFAULT (NULL),"+
                "sobreNome VARCHAR(45) DEFAULT (NULL),"+
                "email VARCHAR(65) DEFAULT (NULL),"+
                "foto LONGTEXT DEFAULT (NULL))");
        db.execSQL("CREATE TABLE Perfil(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "nome VARCHAR(45) DEFAULT (NULL),"+
                "sobreNome VARCHAR(45) DEFAULT (NULL),"+
                "sexo VARCHAR(9) DEFAULT (NULL),"+
                "dataNascimento DATETIME DEFAULT (NULL),"+
                "diagnostico VARCHAR(45) DEFAULT (NULL),"+
                "fotoPerfil LONGTEXT DEFAULT (NULL),"+
                "chavePesquisa LONGTEXT DEFAULT (NULL))");
        db.execSQL("CREATE TABLE Responsavel(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "tipo VARCHAR(50) DEFAULT (NULL),"+
                "descricao VARCHAR(50) DEFAULT (NULL),"+
                "telefone VARCHAR(45) DEFAULT (NULL),"+
                "Pessoa_idPessoa INT(11) NOT NULL, "+
                "chavePesquisa LONGTEXT DEFAULT (NULL), "+
                "CONSTRAINT fk_Responsavel_Pessoa1 FOREIGN KEY (Pessoa_idPessoa) REFERENCES Pessoa (_id) ON DELETE NO ACTION ON UPDATE CASCADE)");
        db.execSQL("CREATE TABLE Jogo(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "titulo VARCHAR(45) DEFAULT (NULL),"+
                "chavePesquisa LONGTEXT DEFAULT (NULL))" );
        // Each Atividade belongs to one Jogo; once foreign keys are on, deleting a Jogo removes
        // its Atividade rows, and those deletions go on to remove the matching Alternativa rows.
        db.execSQL("CREATE TABLE Atividade(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "tipo_Atividade VARCHAR(45),"+
                "tipo_Resposta VARCHAR(45),"+
                "pergunta VARCHAR(200) DEFAULT (NULL),"+
                "Jogo_idJogo INT(11) NOT NULL,"+
                "CONSTRAINT fk_Atividade_Jogo1 FOREIGN KEY (Jogo_idJogo) REFERENCES Jogo (_id) ON DELETE CASCADE ON UPDATE CASCADE)");
        // The composite primary key turns away a second identical Perfil/Responsavel pair.
        db.execSQL("CREATE TABLE Perfil_has_Responsavel(Perfil_idPerfil INT(11) NOT NULL,"+
                "Responsavel_idResponsavel INT(11) NOT NULL,"+
                "PRIMARY KEY (Perfil_idPerfil,Responsavel_idResponsavel),"+
                "CONSTRAINT fk_Perfil_has_Responsavel_Perfil1 FOREIGN KEY (Perfil_idPerfil) REFERENCES Perfil (_id) ON DELETE CASCADE ON UPDATE CASCADE, "+
                "CONSTRAINT fk_Perfil_has_Responsavel_Responsavel1 FOREIGN KEY (Responsavel_idResponsavel) REFERENCES Responsavel (_id) ON DELETE CASCADE ON UPDATE CASCADE)");
        // A Resultado is removed when either its Jogo or its Perfil is deleted, and its
        // ResultadoDetalhes rows go with it.
        db.execSQL("CREATE TABLE Resultado(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "Perfil_idPerfil INT(11) NOT NULL,"+
                "Jogo_idJogo INT(11) NOT NULL,"+
                "data DATETIME DEFAULT (NULL),"+
                "acertos INT(10),"+
                "erros INT(10),"+
                "pulos INT(10),"+
                "repeticoes INT(10),"+
                "detalhes LONGTEXT DEFAULT (NULL),"+
                "anotacao LONGTEXT DEFAULT (NULL),"+
                "CONSTRAINT fk_Resultado_Jogo1 FOREIGN KEY (Jogo_idJogo) REFERENCES Jogo (_id) ON DELETE CASCADE ON UPDATE CASCADE, "+
                "CONSTRAINT fk_Resultado_Perfil1 FOREIGN KEY (Perfil_idPerfil) REFERENCES Perfil (_id) ON DELETE CASCADE ON UPDATE CASCADE)");
        db.execSQL("CREATE TABLE Alternativa(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "caixa_interacao VARCHAR(50) DEFAULT (NULL),"+
                "conteudo LONGTEXT DEFAULT (NULL),"+
                "legenda_conteudo VARCHAR(50) DEFAULT (NULL),"+
                "Atividade_idAtividade INT(11) NOT NULL,"+
                "CONSTRAINT fk_Aternativa_Atividade1 FOREIGN KEY (Atividade_idAtividade) REFERENCES Atividade (_id) ON DELETE CASCADE ON UPDATE CASCADE)");
        db.execSQL("CREATE TABLE ResultadoDetalhes(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "Resultado_idResultado INT(11) NOT NULL,"+
                "num INT(10),"+
                "tipo_atividade VARCHAR(45) DEFAULT (NULL),"+
                "tipo_resposta VARCHAR(45) DEFAULT (NULL),"+
                "pergunta VARCHAR(45) DEFAULT (NULL),"+
                "resultado VARCHAR(45) DEFAULT (NULL),"+
                "CONSTRAINT fk_ResultadoDetalhes_Resultado1 FOREIGN KEY (Resultado_idResultado) REFERENCES Resultado (_id) ON DELETE CASCADE ON UPDATE CASCADE )");
        db.execSQL("CREATE TABLE Produto(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "sku VARCHAR(45) DEFAULT (NULL), " +
                "nomeProduto VARCHAR(45) DEFAULT (NULL), " +
                "descricaoProduto LONGTEXT DEFAULT (NULL))");
        db.execSQL("CREATE TABLE Compras(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                "Produto_idProduto VARCHAR(45) DEFAULT (NULL),"+
                "payload VARCHAR(30) DEFAULT (NULL),"+
                "dataHora DATETIME DEFAULT (NULL), "+
                "CONSTRAINT fk_Compra_Produto1 FOREIGN KEY (Produto_idProduto) REFERENCES Produto (_id) ON DELETE CASCADE ON UPDATE CASCADE) ");

        Log.i("DATABASE", "CRIANDO TABELAS");
    }

	/*
	 * Este método será executado apenas quando mudar a versão do banco de
	 * dados. Vai dropar as tabelas e criar novas.
	 */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // onUpgrade runs before onOpen, so foreign keys are still off on this connection and the
        // drop order causes no constraint checks; IF EXISTS lets the upgrade work whichever tables
        // exist.
        db.execSQL("DROP TABLE IF EXISTS Perfil");
        db.execSQL("DROP TABLE IF EXISTS Pessoa");
        db.execSQL("DROP TABLE IF EXISTS Responsavel");
        db.execSQL("DROP TABLE IF EXISTS Atividade");
        db.execSQL("DROP TABLE IF EXISTS Jogo");
        db.execSQL("DROP TABLE IF EXISTS Perfil_has_Responsavel");
        db.execSQL("DROP TABLE IF EXISTS Resultado");
        db.execSQL("DROP TABLE IF EXISTS Alternativa");
        db.execSQL("DROP TABLE IF EXISTS ResultadoDetalhes");
        db.execSQL("DROP TABLE IF EXISTS Produto");
        db.execSQL("DROP TABLE IF EXISTS Compras");
        // The tables are rebuilt empty at the new schema, so nothing from the old version
        // survives.
        onCreate(db);

        Log.i("DATABASE", "ATUALIZANDO TABELA");

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        //Habilita as chaves estrangeiras
        if (!db.isReadOnly()) {
            // SQLite leaves foreign-key enforcement off for each new connection, so the ON
            // DELETE/ON UPDATE CASCADE rules take effect only after this runs.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

    }


    /**
     * Verifica se o banco de dados existe
     */

    private boolean checkDataBase() {

        // checkDB stays null when openDatabase throws, for example because no file exists, so the
        // result is false; the handle is closed at once because only its non-null state is used.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DBPATH + NOME_BANCO;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
        }
        return checkDB != null ? true : false;
    }

    private void createDataBase() throws Exception {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            //Chamando este método cria o BD vazio mas seta o DBVersion
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // Error is not an Exception, so getDatabase's catch does not catch it and it
                // reaches the caller.
                throw new Error("Não foi possível copiar o arquivo");
            }
        }
    }

    /**
     * copyDatabase()
     * Copia o nosso arquivo SQLite já existente que está em asset da nossa aplicação
     * para dentro do banco que acabou de ser criado
     */

    private void copyDatabase() throws IOException {
        String outFileName = DBPATH + NOME_BANCO;
        // Opening the stream truncates the file the framework just created, so the asset's bytes
        // replace its contents in full.
        OutputStream myOutput = new FileOutputStream(outFileName);
        // The asset has a different name from NOME_BANCO, but its contents end up under
        // NOME_BANCO.
        InputStream myInput = context.getAssets().open("cangamedb.sqlite");

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; a 2500-byte asset is written as chunks of 1024, 1024
        // and 452 bytes before the loop stops.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * getDatabase()
     * Abre o banco de dados.
     */

    public SQLiteDatabase getDatabase() {
        try {
            // The copy happens only when no file is found, so an existing database is opened as it
            // is.
            this.createDataBase();
            // This opens the file directly by path, so this handle skips the helper's version
            // check and onOpen, and foreign keys are not turned on for it.
            return SQLiteDatabase.openDatabase(DBPATH + NOME_BANCO, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Any Exception from the check, the copy or the open falls back to the
            // framework-managed database, which runs onCreate, onUpgrade and onOpen as needed.
            return this.getWritableDatabase();
        }
    }
}
