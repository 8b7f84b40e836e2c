/*
 * Lists the answer formats an activity can use, each with a display label.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;

public enum TipoResposta implements Serializable {

    /**
     * AtividadeDAO stores these by constant name, so renaming a constant makes existing rows
     * unreadable.
     */
    TEXTUAL("Textual"), MULTIPLA_ESCOLHA_IMG_IMG("Multipla Escolha Img - Img"), MULTIPLA_ESCOLHA_IMG_TXT("Multipla Escolha Img - Txt"), MULTIPLA_ESCOLHA_TXT_TXT(
            "Multipla Escolha Txt - Txt"), ESCOLHA_UNICA_IMG_IMG("Escolha Unica Img - Img"), ESCOLHA_UNICA_IMG_TXT("Escolha Unica Img - Txt"), ESCOLHA_UNICA_TXT_TXT("Escolha Unica Txt - Txt"), AUDIO(
            "\u00c1udio"), IMAGEM_AUDIO("Imagem - \u00c1udio"), VIDEO("V\u00eddeo"), ROTINA("Rotina"), SEQUENCIA("Sequ\u00eancia");

    private String descricao;

    TipoResposta(String descricao) {

        this.descricao = descricao;
    }

    public String getDescricao() {

        return descricao;
    }

    /**
     * Each constant is a single shared instance, so a new label applies everywhere in the process.
     */
    public void setDescricao(String descricao) {

        this.descricao = descricao;
    }
}
