/*
 * Holds one activity: its question, its answer and activity types, and the id of the Jogo it
 * belongs to, plus two lists of Alternativa. AtividadeDAO reads and writes every field here except
 * the two lists, which are only held in memory. Each accessor reads or writes its field directly,
 * with no checks or copies.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;
import java.util.List;

import elrevik.learn.alternativa.dominio.Alternativa;
import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

public class Atividade implements Serializable, EntidadePersistivel {

    /**
     * Stays 0 until it is set, for example by AtividadeDAO when it reads a row back.
     */
    private long id;
    private TipoAtividade tipoAtividade;
    private TipoResposta tipoResposta;
    private String pergunta;
    /**
     * Matches the NOT NULL Jogo_idJogo column, which references Jogo._id.
     */
    private long idJogo;

    /**
     * AtividadeDAO neither stores nor loads this list, so it is null until a caller sets it.
     */
    private List<Alternativa> alternativas_CX1;

    private List<Alternativa> alternativas_CX2;

    @Override
    public long getId() {

        return id;
    }

    @Override
    public void setId(long id) {

        this.id = id;
    }

    public String getPergunta() {

        return pergunta;
    }

    public void setPergunta(String pergunta) {

        this.pergunta = pergunta;
    }

    public long getIdJogo() {

        return idJogo;
    }

    public void setIdJogo(long idJogo) {

        this.idJogo = idJogo;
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

    /**
     * Returns the stored list itself, so changes made through it affect this activity.
     */
    public List<Alternativa> getAlternativas_CX1() {

        return alternativas_CX1;
    }

    public void setAlternativas_CX1(List<Alternativa> alternativas_CX1) {

        this.alternativas_CX1 = alternativas_CX1;
    }

    public List<Alternativa> getAlternativas_CX2() {

        return alternativas_CX2;
    }

    public void setAlternativas_CX2(List<Alternativa> alternativas_CX2) {

        this.alternativas_CX2 = alternativas_CX2;
    }
}
