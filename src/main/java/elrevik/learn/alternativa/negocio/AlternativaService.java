/*
 * Looks up Alternativa records through AlternativaDAO, either every row or only the rows whose
 * foreign-key column equals a given activity id. Each lookup builds a DataBaseHelper and a DAO
 * from the caller's context, runs one DAO query and closes the helper in a finally block, then
 * returns the DAO's list as it is.
 */
package elrevik.learn.alternativa.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.infraestrutura.dao.DataBaseHelper;

public class AlternativaService {

    public static final String TAG = "AlternativaService";

    /**
     * Delegates to getAlternativasFromBanco and returns that same list, whatever it holds.
     */
    public static List<Alternativa> getAlternativas(Context context) throws IOException {

        List<Alternativa> alternativas = getAlternativasFromBanco(context);
        if (alternativas != null && alternativas.size() > 0) {
        } else {
        }
        return alternativas;
    }

    /**
     * For idAtividade 5 the query becomes "SELECT * FROM <DAO table> WHERE <DAO foreign-key
     * column> = 5".
     */
    public static List<Alternativa> getAlternativas(Context context, long idAtividade) throws IOException {
        DataBaseHelper db = new DataBaseHelper(context);
        AlternativaDAO alternativaDAO = new AlternativaDAO(context);
        List<Alternativa> alternativas;

        try {
            alternativas = alternativaDAO.recuperarPorQuery("SELECT * FROM " + alternativaDAO.getNomeTabela() + " WHERE " + alternativaDAO.getNomeColunaForeignKey() + " = " + idAtividade);
            Log.d(TAG, "Retornando " + alternativas.size() + "alternativas do banco");
        } finally {
            // Closes the helper created here even when the query throws, so no helper stays open
            // on the error path.
            db.close();
        }
        return alternativas;
    }

    public static List<Alternativa> getAlternativasFromBanco(Context context) throws IOException {
        DataBaseHelper db = new DataBaseHelper(context);
        AlternativaDAO alternativaDAO = new AlternativaDAO(context);
        List<Alternativa> alternativas;

        try {

            alternativas = alternativaDAO.recuperarTodos();
            Log.d(TAG, "Retornando " + alternativas.size() + "alternativas do banco");
        } finally {
            db.close();
        }
        return alternativas;
    }
}
