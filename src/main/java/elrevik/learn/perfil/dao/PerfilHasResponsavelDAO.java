/*
 * Manages the many-to-many link between Perfil and Responsavel rows in the Perfil_has_Responsavel
 * table: adding and removing single links, clearing them all, and reading the responsaveis of a
 * profile (all of them, or filtered by tipo) or the profiles of a responsavel. Each method that
 * touches the database takes it from the DataBaseHelper singleton, stores it in the shared db
 * field and closes it in a finally block. Read methods run a join and hand the cursor to toList or
 * toListPerfil, which build the domain objects and close the cursor. toListPerfil then calls
 * recuperarTodosResponsaveisPorIdPerfil for every profile, so one call runs one query plus one
 * more per profile found.
 */
package elrevik.learn.perfil.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.perfil.dominio.Diagnostico;
import elrevik.learn.perfil.dominio.Genero;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.pessoa.dominio.Pessoa;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.dominio.TipoResponsavel;

public class PerfilHasResponsavelDAO {
    /**
     * Reassigned by every database method before use and closed at its end, so no database stays
     * open in it between calls.
     */
    private SQLiteDatabase db = null;
    /**
     * Built on the first getInstance call with that call's context; later contexts are ignored.
     */
    private static PerfilHasResponsavelDAO instance;
    public Context context;

    public static final String NOME_TABELA                      = "Perfil_has_Responsavel";
    public static final String COLUNA_PERFIL_ID_PERFIL          = "Perfil_idPerfil";
    public static final String COLUNA_RESPONSAVEL_ID_RESPONSAVEL= "Responsavel_idResponsavel";

    /**
     * The composite primary key lets a profile and a responsavel be linked at most once. With
     * SQLite foreign keys enabled, deleting or renumbering a Perfil or Responsavel row cascades to
     * its links.
     */
    public static final String SCRIPT_CRIACAO_TABELA_PERFIL_HAS_RESPONSAVEL      = "CREATE TABLE " + NOME_TABELA  +
                                                                                    "(Perfil_idPerfil INT(11) NOT NULL," + "Responsavel_idResponsavel INT(11) NOT NULL," +
                                                                                    "PRIMARY KEY (Perfil_idPerfil,Responsavel_idResponsavel)," + "CONSTRAINT fk_Perfil_has_Responsavel_Perfil1 " +
                                                                                    "FOREIGN KEY (Perfil_idPerfil) REFERENCES Perfil (_id) ON DELETE CASCADE ON UPDATE CASCADE, " +
                                                                                    "CONSTRAINT fk_Perfil_has_Responsavel_Responsavel1 FOREIGN KEY (Responsavel_idResponsavel) " +
                                                                                    "REFERENCES Responsavel (_id) ON DELETE CASCADE ON UPDATE CASCADE" + ")";

    /**
     * These fragments repeat, piece by piece, the constraint clauses written out inside the
     * creation script.
     */
    public static final String FOREIGN_KEY_PERFIL        ="FOREIGN KEY (Perfil_idPerfil) ";
    public static final String REFERENCES_PERFIL         ="REFERENCES Perfil (_id) ";
    public static final String CONSTRAINT_PERFIL         ="CONSTRAINT fk_Perfil_has_Responsavel_Perfil1 ";
    public static final String FOREIGN_KEY_RESPONSAVEL   ="FOREIGN KEY (Responsavel_idResponsavel) ";
    public static final String REFERENCES_RESPONSAVEL    ="REFERENCES Responsavel (_id) ";
    public static final String CONSTRAINT_RESPONSAVEL    ="CONSTRAINT fk_Perfil_has_Responsavel_Responsavel1 ";

    public static final String SCRIPT_DELECAO_TABELA_PERFIL_HAS_RESPONSAVEL = "DROP TABLE IF EXISTS " + NOME_TABELA;

    public PerfilHasResponsavelDAO(Context context) {
        this.context = context;
    }

    public static PerfilHasResponsavelDAO getInstance(Context ctx) {
        if (instance == null) {
            instance = new PerfilHasResponsavelDAO(ctx);
        }
        return instance;
    }

    /**
     * Links the profile to the responsavel, using the Pessoa id as the Responsavel id, as the read
     * joins do with r._id = p._id.
     */
    public void salvar(Perfil perfil, Responsavel resp) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            String selectQuery = "SELECT * FROM " + NOME_TABELA + " WHERE " + COLUNA_RESPONSAVEL_ID_RESPONSAVEL + " = " + resp.getPessoa().getId()
                                   + " AND " + COLUNA_PERFIL_ID_PERFIL + " = " + perfil.getId();

            // The cursor is closed on both branches before any insert happens.
            Cursor cursor = db.rawQuery(selectQuery, null);

                // When a link already exists nothing is inserted, so calling salvar twice for the
                // same pair leaves one row. Without this check the composite key would make the
                // second insert fail.
                if (cursor.moveToFirst()) {
                    cursor.close();
                }else{
                    cursor.close();
                    ContentValues content = new ContentValues();

                    content.put(COLUNA_PERFIL_ID_PERFIL, perfil.getId());
                    content.put(COLUNA_RESPONSAVEL_ID_RESPONSAVEL, resp.getPessoa().getId());

                    db.insert(NOME_TABELA, "", content);
                }

        } finally {
            // Closes the database even when the query or the insert throws.
            db.close();
        }
    }
    public void deletar(Perfil perfil, Responsavel resp) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            // Both ids are bound as arguments. With the composite key this matches one row or
            // none, and deleting a missing link is not an error.
            String where = COLUNA_PERFIL_ID_PERFIL + "=? AND " + COLUNA_RESPONSAVEL_ID_RESPONSAVEL + "=?";
            String[] params = { String.valueOf(perfil.getId()), String.valueOf(resp.getPessoa().getId()) };
            db.delete(NOME_TABELA, where, params);

        } finally {
            db.close();
        }
    }

    /**
     * Runs the same join as recuperarTodosResponsaveisPorIdPerfil, narrowed to responsaveis whose
     * tipo is PARENTE. The literal has to equal a TipoResponsavel constant name, since toList
     * reads tipo back with valueOf.
     */
    public List<Responsavel> recuperarTodosFamiliaresPorIdPerfil(long idPerfil) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            String[] args = { String.valueOf(idPerfil) };

            String selectQuery = "SELECT phr.Perfil_idPerfil, phr.Responsavel_idResponsavel, " +
                    "p.nome, p.sobrenome, p.email, p.foto, r.tipo, " +
                    "r.descricao, r.telefone " +
                    "FROM Responsavel r " +
                    "INNER JOIN Perfil_has_Responsavel phr " +
                    "ON phr.Responsavel_idResponsavel = r._id " +
                    "INNER JOIN Pessoa p " +
                    "ON r._id = p._id " +
                    "WHERE r.tipo='PARENTE' AND phr." + COLUNA_PERFIL_ID_PERFIL + " = ?";

            Cursor cursor = db.rawQuery(selectQuery, args);

            // toList closes the cursor before this method's finally closes the database.
            List<Responsavel> familiares = toList(cursor);

            return familiares;
        } finally {
            db.close();
        }
    }

    /**
     * Runs the same join narrowed to tipo ESPECIALISTA, with the same rule that the literal is a
     * TipoResponsavel constant name.
     */
    public List<Responsavel> recuperarTodosProfissionaisPorIdPerfil(long idPerfil) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            String[] args = { String.valueOf(idPerfil) };

            String selectQuery = "SELECT phr.Perfil_idPerfil, phr.Responsavel_idResponsavel, " +
                                    "p.nome, p.sobrenome, p.email, p.foto, r.tipo, " +
                                    "r.descricao, r.telefone " +
                                  "FROM Responsavel r " +
                                  "INNER JOIN Perfil_has_Responsavel phr " +
                                  "ON phr.Responsavel_idResponsavel = r._id " +
                                  "INNER JOIN Pessoa p " +
                                  "ON r._id = p._id " +
                                  "WHERE r.tipo='ESPECIALISTA' AND phr." + COLUNA_PERFIL_ID_PERFIL + " = ?";

            Cursor cursor = db.rawQuery(selectQuery, args);

            List<Responsavel> profissionais = toList(cursor);

            return profissionais;
        } finally {
            db.close();
        }
    }

    /**
     * Lists every profile linked to the responsavel, each with its full list of responsaveis
     * loaded by toListPerfil.
     */
    public List<Perfil> recuperarTodosPerfisPorIdResponsavel(long idResponsavel) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            String[] args = { String.valueOf(idResponsavel) };

            // Selects the link's Perfil_idPerfil rather than p._id. The inner join makes the two
            // equal, and toListPerfil reads the id from that link column.
            String selectQuery = "SELECT phr.Responsavel_idResponsavel, phr.Perfil_idPerfil, " +
                                        "p.nome, p.sobreNome, p.sexo, " +
                                        "p.diagnostico, p.dataNascimento, " +
                                        "p.fotoPerfil " +
                                        "FROM Perfil p " +
                                        "INNER JOIN Perfil_has_Responsavel phr " +
                                        "ON phr.Perfil_idPerfil = p._id " +
                                        "WHERE phr." + COLUNA_RESPONSAVEL_ID_RESPONSAVEL+ " = ?";

            Cursor cursor = db.rawQuery(selectQuery, args);

            List<Perfil> perfis = toListPerfil(cursor);

            return perfis;
        } finally {
            db.close();
        }
    }

    /**
     * Returns an empty list when the cursor has no rows, and closes the cursor. Each profile then
     * triggers a further query for its responsaveis, once every row is read, since that query
     * closes the shared database.
     */
    private List<Perfil> toListPerfil(Cursor cursor) {
        List<Perfil> perfis = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Perfil perfil = new Perfil();
                // The id comes from the link column, the only profile id the query selects.
                perfil.setId(cursor.getInt(cursor.getColumnIndex(PerfilHasResponsavelDAO.COLUNA_PERFIL_ID_PERFIL)));
                perfil.setNome(cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_NOME)));
                perfil.setSobreNome(cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_SOBRE_NOME)));
                perfil.setDataNascimento(cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_DATA_NASCIMENTO)));
                // Sexo and diagnostico hold enum constant names, or NULL when unset.
                String sexo = cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_SEXO));
                perfil.setSexo(sexo == null ? null : Genero.valueOf(sexo));
                perfil.setUrlFotoPerfil(cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_FOTO_PERFIL)));
                String diagnostico = cursor.getString(cursor.getColumnIndex(PerfilDAO.COLUNA_DIAGNOSTICO));
                perfil.setDiagnostico(diagnostico == null ? null : Diagnostico.valueOf(diagnostico));

                perfis.add(perfil);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Each profile gets its own new DAO, so for three profiles this loop runs three more
        // queries, each opening and closing the database.
        for (Perfil perfil : perfis) {
            PerfilHasResponsavelDAO perfilHasResponsavelDAO = new PerfilHasResponsavelDAO(context);
            perfil.setResponsaveis(perfilHasResponsavelDAO.recuperarTodosResponsaveisPorIdPerfil(perfil.getId()));
        }
        return perfis;
    }

    /**
     * Returns every responsavel linked to the profile, whatever its tipo; PerfilDAO calls this for
     * each row it converts.
     */
    public List<Responsavel> recuperarTodosResponsaveisPorIdPerfil(long idPerfil) {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        try {
            String[] args = { String.valueOf(idPerfil) };

            // Responsavel and Pessoa share their _id, so joining on r._id = p._id pairs each
            // responsavel with its person data. The inner join with the link table keeps only the
            // responsaveis linked to this profile.
            String selectQuery = "SELECT phr.Perfil_idPerfil, phr.Responsavel_idResponsavel, " +
                                    "p.nome, p.sobrenome, p.email, p.foto, r.tipo, " +
                                    "r.descricao, r.telefone " +
                                    "FROM Responsavel r " +
                                    "INNER JOIN Perfil_has_Responsavel phr " +
                                    "ON phr.Responsavel_idResponsavel = r._id " +
                                    "INNER JOIN Pessoa p " +
                                    "ON r._id = p._id " +
                                    "WHERE " +
                                    " phr." + COLUNA_PERFIL_ID_PERFIL + " = ?";

            Cursor cursor = db.rawQuery(selectQuery, args);

            List<Responsavel> responsaveis = toList(cursor);

            return responsaveis;
        } finally {
            db.close();
        }
    }

    /**
     * Returns an empty list for an empty cursor, and closes the cursor. Pessoa and Responsavel
     * both take their id from the link column, matching the r._id = p._id join.
     */
    private List<Responsavel> toList(Cursor cursor) {
        List<Responsavel> responsaveis = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Pessoa pessoa = new Pessoa();
                pessoa.setId(cursor.getInt(cursor.getColumnIndex(COLUNA_RESPONSAVEL_ID_RESPONSAVEL)));
                pessoa.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                pessoa.setSobreNome(cursor.getString(cursor.getColumnIndex("sobreNome")));
                pessoa.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                pessoa.setUrlfoto(cursor.getString(cursor.getColumnIndex("foto")));

                Responsavel responsavel = new Responsavel();
                responsavel.setId(cursor.getInt(cursor.getColumnIndex(COLUNA_RESPONSAVEL_ID_RESPONSAVEL)));
                // A NULL tipo stays null. Any other text must be a TipoResponsavel constant name,
                // or valueOf throws IllegalArgumentException.
                String tipo = cursor.getString(cursor.getColumnIndex("tipo"));
                responsavel.setTipoResponsavel(tipo == null ? null : TipoResponsavel.valueOf(tipo));
                responsavel.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
                responsavel.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                responsavel.setPessoa(pessoa);

                responsaveis.add(responsavel);
            } while (cursor.moveToNext());
        }
        // Closed whether or not any row was read, so the calling methods close only the database.
        cursor.close();

        return responsaveis;
    }

    /**
     * Clears every link row and leaves Perfil and Responsavel rows in place; returns what
     * db.delete reports.
     */
    public int deletarTodasRelacoes() {
        DataBaseHelper dbhelper = DataBaseHelper.getInstance(context);
        db = dbhelper.getWritableDatabase();
        // Starts at 0 so it is assigned before the try. If delete throws, the exception propagates
        // after the database is closed.
        int deletadas = 0;
        try {
            deletadas = db.delete(NOME_TABELA, null , null);
        } finally {
            db.close();
        }
        return deletadas;
    }
}
