package elrevik.learn.loja.negocio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import elrevik.learn.infraestrutura.dao.DataBaseHelper;
import elrevik.learn.loja.dao.ProdutoDAO;
import elrevik.learn.loja.dominio.Produto;

/**
 * Classe ProdutoService é responsável pelo acesso (leitura) aos dados locais
 */
public class ProdutoService {

    /**
     * The leading space is part of the log tag.
     */
    public static final String TAG = " ProdutoService";

    /**
     * Recebe uma lista de produtos.
     * @param context of the App.
     * @return List of Produtos.
     * @throws IOException caso algum erros ocorra.
     */
    public static List<Produto> getProdutos(Context context) throws IOException {
        // The result of the database read is returned as is.
        List<Produto> produtos = getProdutosFromBanco(context);
        if (produtos == null || produtos.size() <= 0) {
        }

        return produtos;
    }

    private static List<Produto> getProdutosFromBanco(Context context) {
        // Each call creates and closes its own helper, so nothing stays open afterwards.
        DataBaseHelper db = new DataBaseHelper(context);
        // A new ProdutoDAO per call, separate from the getInstance singleton.
        ProdutoDAO produtoDAO = new ProdutoDAO(context);

        List<Produto> produtos = null;
        try {
            produtos = produtoDAO.recuperarTodos();

            Log.d(TAG, "Retornando " + produtos.size() + "produtos do banco");
        } finally {
            // Runs even when recuperarTodos throws.
            db.close();
        }
        return produtos;
    }

}
