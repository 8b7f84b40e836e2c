/*
 * Static helpers that read Perfil rows through PerfilDAO, each opening a DataBaseHelper around the
 * read and closing it in a finally block even when the DAO throws. Callers pass a Context and get
 * a list back; the search variant takes a complete SQL string built by the caller.
 */
package elrevik.learn.perfil.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.perfil.dao.PerfilDAO;
import elrevik.learn.perfil.dominio.Perfil;

public class PerfilService {
    public static final String TAG = " PerfilService";

    public static List<Perfil> getPerfis(Context context) throws IOException {

        List<Perfil> perfis = getPerfisFromBanco(context);
        if (perfis != null && perfis.size() > 0) {
        }
        return perfis;
    }

    /**
     * Runs the given SQL as is, so any escaping must already be done, as FragmentPerfis does for
     * single quotes.
     */
    public static List<Perfil> getPerfisByQuery(Context context, String query) {
        DataBaseHelper db = new DataBaseHelper(context);
        PerfilDAO perfilDAO = new PerfilDAO(context);

        List<Perfil> perfisProcurados;
        try {
            perfisProcurados = perfilDAO.recuperarPorQuery(query);
            Log.d(TAG, "Pefil procurado: " + perfisProcurados.size() + "perfis do banco");
        } finally {
            db.close();
        }
        return perfisProcurados;
    }

    /**
     * With refresh true nothing is read and null is returned; with false it returns the same
     * result as getPerfis(context).
     */
    public static List<Perfil> getPerfis(Context context, boolean refresh)
            throws IOException {
        boolean buscaNoBancoDeDados = refresh == false;
        List<Perfil> perfis = null;
        if (buscaNoBancoDeDados) {
            // Busca do banco de dados
            perfis = getPerfisFromBanco(context);
            if (perfis != null && perfis.size() > 0) {
            }
        }

        return perfis;
    }

    public static List<Perfil> getPerfisFromBanco(Context context)
            throws IOException {
        DataBaseHelper db = new DataBaseHelper(context);
        PerfilDAO perfilDAO = new PerfilDAO(context);

        List<Perfil> perfis;
        try {
            perfis = perfilDAO.recuperarTodos();
            Log.d(TAG, "Retornando " + perfis.size() + "perfis do banco");
        } finally {
            db.close();
        }
        return perfis;
    }


}
