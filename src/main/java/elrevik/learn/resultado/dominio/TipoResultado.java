/*
 * Four outcomes of an answered question, each carrying a display label; adapters match on the
 * constants or their names.
 */
package elrevik.learn.resultado.dominio;

import java.io.Serializable;

public enum TipoResultado implements Serializable {

    ACERTOU("Acertou"),
    ERROU("Errou"),
    PULOU("Pulou"),
    REPETIU("Repetiu");

    private String descricao;

    TipoResultado(String descricao) {
        this.descricao = descricao;
    }
}
