package elrevik.learn.loja.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.loja.dao.CompraDAO;
import elrevik.learn.loja.dominio.Compra;

/**
 * Classe CompraService é responsável pelo acesso (leitura) aos dados locais
 */
public class CompraService {

    public static final String TAG = " CompraService";


    /**
     * Recebe uma lista de compras.
     * @param context of the App.
     * @return List of Compras.
     * @throws IOException
     */
    public static List<Compra> getCompras(Context context) throws IOException {

        // Whatever the database read returns is passed through unchanged.
        List<Compra> compras = getComprasFromBanco(context);
        if (compras == null || compras.size() <= 0) {
        }


        return compras;
    }

    private static List<Compra> getComprasFromBanco(Context context) {
        // A helper is created per call and closed in finally.
        DataBaseHelper db = new DataBaseHelper(context);
        // A new CompraDAO is built here, not the shared getInstance object.
        CompraDAO compraDAO = new CompraDAO(context);

        List<Compra> compras = null;
        try {
            compras = compraDAO.recuperarTodos();

            // The count is logged before the helper is closed.
            Log.d(TAG, "Retornando " + compras.size() + "comprass do banco");
        } finally {
            db.close();
        }
        return compras;
    }
}
