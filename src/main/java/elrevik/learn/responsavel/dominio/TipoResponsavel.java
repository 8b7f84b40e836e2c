/*
 * Two kinds of responsible person, each with a label; ResponsavelDAO stores the constant name.
 */
package elrevik.learn.responsavel.dominio;

import java.io.Serializable;

public enum TipoResponsavel implements Serializable {
    PARENTE("Parente"),
    ESPECIALISTA("Especialista");

    private String descricao;

    private TipoResponsavel(String descricao){
        this.descricao = descricao;
    }

}
