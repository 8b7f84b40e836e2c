/*
 * Reads Atividade rows from the local SQLite database through AtividadeDAO, either all of them or
 * only those linked to one Jogo. Each read method creates its own DataBaseHelper and closes it
 * once the query ends.
 */
package elrevik.learn.atividade.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;

public class AtividadeService {
    public static final String TAG = "AtividadeService";

    /**
     * The list comes straight from getAtividadesFromBanco, so it holds every row in the table.
     */
    public static List<Atividade> getAtividadesCriar(Context applicationContext) throws IOException {
        List<Atividade> listAtividade;
        listAtividade = getAtividadesFromBanco(applicationContext);
        if (listAtividade != null && listAtividade.size() >0) {
        }

        return listAtividade;
    }

    public static List<Atividade> getAtividades(Context applicationContext, long idJogo) throws IOException {
        List<Atividade> listAtividade;
        DataBaseHelper db = new DataBaseHelper(applicationContext);
        AtividadeDAO atividadeDAO = new AtividadeDAO(applicationContext);
        try {
            // The DAO supplies the table and foreign-key column names, and idJogo goes in as a
            // number; for idJogo 7 this reads "... WHERE <fk column> = 7".
            listAtividade = atividadeDAO.recuperarPorQuery("SELECT * FROM "+atividadeDAO.getNomeTabela()+" WHERE "+atividadeDAO.getNomeColunaForeignKey()+" = "+idJogo);
            Log.d(TAG, "Retornando "+listAtividade.size()+" atividades do banco");
        } finally {
            // The finally block closes the helper even when the query throws, and the exception
            // then reaches the caller.
            db.close();
        }
        return listAtividade;
    }

    /**
     * Recupera todos as atividades do banco
     */
    public static List<Atividade> getAtividadesFromBanco(Context applicationContext) throws IOException {
        List<Atividade> listAtividade;
        DataBaseHelper db = new DataBaseHelper(applicationContext);
        AtividadeDAO atividadeDAO = new AtividadeDAO(applicationContext);
        try {
            // The DAO is built with the same context, so it reaches the same database file the
            // helper opens.
            listAtividade = atividadeDAO.recuperarTodos();
            Log.d(TAG, "Retornando "+listAtividade.size()+"atividades do banco");
        } finally {
            db.close();
        }
        return listAtividade;
    }
}
