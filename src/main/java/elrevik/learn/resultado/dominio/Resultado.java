/*
 * Mutable bean holding one play session's outcome: counts of correct, wrong, skipped and repeated
 * answers, the player profile, per-question details, a note, a date string, and the game's id and
 * name. It implements Serializable and EntidadePersistivel, and supplies the id accessors that
 * interface requires. It has only a no-argument constructor plus a setter for every field, so
 * callers fill it field by field. ResultadoAdapter reads data, nomeJogo, acertos and erros to
 * build one list row, and the details list holds ResultadoDetalhes items of the kind
 * ResultadoDetalhesAdapter displays.
 */
package elrevik.learn.resultado.dominio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;
import elrevik.learn.perfil.dominio.Perfil;

public class Resultado implements Serializable, EntidadePersistivel {

    private int acertos;
    private int erros;
    private int pulos;
    private int repeticoes;
    private Perfil jogador;
    /**
     * Starts as an empty ArrayList, so getDetalhes returns a non-null list unless setDetalhes is
     * given null.
     */
    private List<ResultadoDetalhes> detalhes = new ArrayList<>();
    private String anotacao;
    private long id;
    private String stringDetalhes;
    /**
     * ResultadoAdapter splits this on a space and then on dashes, reading day, month and year in
     * that order, so it expects the shape "dd-mm-yyyy hh:mm".
     */
    private String data;
    private long idJogo;
    private String nomeJogo;

    public Resultado() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getData() {

        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getAcertos() {
        return acertos;
    }

    public void setAcertos(int acertos) {
        this.acertos = acertos;
    }

    public int getErros() {
        return erros;
    }

    public void setErros(int erros) {
        this.erros = erros;
    }

    public int getPulos() {
        return pulos;
    }

    public void setPulos(int pulos) {
        this.pulos = pulos;
    }

    public int getRepeticoes() {
        return repeticoes;
    }

    public void setRepeticoes(int repeticoes) {
        this.repeticoes = repeticoes;
    }

    public Perfil getJogador() {
        return jogador;
    }

    public void setJogador(Perfil jogador) {
        this.jogador = jogador;
    }

    public String getAnotacao() {
        return anotacao;
    }

    public void setAnotacao(String anotacao) {
        this.anotacao = anotacao;
    }

    public String getStringDetalhes() {
        return stringDetalhes;
    }

    public void setStringDetalhes(String stringDetalhes) {
        this.stringDetalhes = stringDetalhes;
    }

    public String getNomeJogo() {
        return nomeJogo;
    }

    public void setNomeJogo(String nomeJogo) {
        this.nomeJogo = nomeJogo;
    }

    public long getIdJogo() {
        return idJogo;
    }

    public void setIdJogo(long idJogo) {
        this.idJogo = idJogo;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this result.
     */
    public List<ResultadoDetalhes> getDetalhes() {
        return detalhes;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setDetalhes(List<ResultadoDetalhes> detalhes) {
        this.detalhes = detalhes;
    }
}
