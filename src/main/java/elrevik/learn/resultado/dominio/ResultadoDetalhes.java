/*
 * Per-question record within a result: its outcome, question text, activity and answer types, an
 * ordinal number, a long idResultado and its own id. It is a plain serializable bean with a setter
 * for every field. ResultadoDetalhesAdapter reads numero, both types, pergunta and tipoResultado
 * to fill one card.
 */
package elrevik.learn.resultado.dominio;

import java.io.Serializable;

import elrevik.learn.atividade.dominio.TipoAtividade;
import elrevik.learn.atividade.dominio.TipoResposta;

public class ResultadoDetalhes implements Serializable {

    private long id;
    /**
     * Picks the icon in ResultadoDetalhesAdapter; a null value matches none of its branches, so no
     * image is loaded.
     */
    private TipoResultado tipoResultado;
    private String pergunta;
    private TipoAtividade tipoAtividade;
    private TipoResposta tipoResposta;
    /**
     * Shown as text in the card's number field via String.valueOf.
     */
    private int numero;
    private long idResultado;

    public ResultadoDetalhes() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(long idResultado) {
        this.idResultado = idResultado;
    }

    public TipoAtividade getTipoAtividade() {
        return tipoAtividade;
    }

    public void setTipoAtividade(TipoAtividade tipoAtividade) {
        this.tipoAtividade = tipoAtividade;
    }

    public TipoResposta getTipoResposta() {
        return tipoResposta;
    }

    public void setTipoResposta(TipoResposta tipoResposta) {
        this.tipoResposta = tipoResposta;
    }

    public String getPergunta() {
        return pergunta;
    }

    public void setPergunta(String pergunta) {
        this.pergunta = pergunta;
    }

    public TipoResultado getTipoResultado() {
        return tipoResultado;
    }

    public void setTipoResultado(TipoResultado tipoResultado) {
        this.tipoResultado = tipoResultado;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }
}
