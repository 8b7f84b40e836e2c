package elrevik.learn.infraestrutura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * Base of the DAOs: saves, deletes and reads the rows of one table through DataBaseHelper, so that
 * onOpen turns the foreign keys on. Rows are read into ContentValues before they are converted,
 * because a conversion may run its own queries, which close the shared database.
 */
public abstract class DAOBasico<T extends EntidadePersistivel> {

    protected SQLiteDatabase dataBase;
    private Context context;

    public DAOBasico(Context context) {
        this.context = context;
    }

    public abstract String getNomeColunaPrimaryKey();

    public abstract String getNomeTabela();

    public abstract ContentValues entidadeParacontentValues(T entidade);

    public abstract T contentValuesParaEntidade(ContentValues contentValues);

    /**
     * Inserts when the id is 0 and updates the row with that id otherwise. Returns the row id; the
     * entity's id is left as it is, so one object can be saved again as a new row.
     */
    public long salvar(T entidade) {
        dataBase = DataBaseHelper.getInstance(context).getWritableDatabase();
        try {
            ContentValues values = entidadeParacontentValues(entidade);
            if (entidade.getId() == 0) {
                return dataBase.insert(getNomeTabela(), null, values);
            }
            dataBase.update(getNomeTabela(), values, getNomeColunaPrimaryKey() + " = ?",
                    new String[]{String.valueOf(entidade.getId())});
            return entidade.getId();
        } finally {
            dataBase.close();
        }
    }

    public void deletar(T entidade) {
        dataBase = DataBaseHelper.getInstance(context).getWritableDatabase();
        try {
            dataBase.delete(getNomeTabela(), getNomeColunaPrimaryKey() + " = ?",
                    new String[]{String.valueOf(entidade.getId())});
        } finally {
            dataBase.close();
        }
    }

    public List<T> recuperarTodos() {
        return recuperarPorQuery("SELECT * FROM " + getNomeTabela());
    }

    /**
     * Returns null when no row has this id.
     */
    public T recuperarPorID(long id) {
        List<T> lista = recuperar("SELECT * FROM " + getNomeTabela() + " WHERE " + getNomeColunaPrimaryKey() + " = ?",
                new String[]{String.valueOf(id)});
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<T> recuperarPorQuery(String query) {
        return recuperar(query, null);
    }

    private ArrayList<T> recuperar(String query, String[] argumentos) {
        List<ContentValues> linhas = new ArrayList<>();
        dataBase = DataBaseHelper.getInstance(context).getWritableDatabase();
        try {
            Cursor cursor = dataBase.rawQuery(query, argumentos);
            while (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                linhas.add(contentValues);
            }
            cursor.close();
        } finally {
            dataBase.close();
        }
        ArrayList<T> entidades = new ArrayList<>();
        for (ContentValues linha : linhas) {
            entidades.add(contentValuesParaEntidade(linha));
        }
        return entidades;
    }
}
