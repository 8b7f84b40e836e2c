/*
 * Holds a game's id, title and questions. It is Serializable so it can be passed whole between
 * screens. Under DAOBasico's rule, an id of 0 means salvar inserts a new row.
 */
package elrevik.learn.jogo.dominio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elrevik.learn.atividade.dominio.Atividade;
import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * A game: its title and its questions. selected is only the list's highlight and is not stored.
 */
public class Jogo implements Serializable, EntidadePersistivel {

    private long id;
    private String titulo;
    /**
     * Starts as an empty list rather than null. setAtividades replaces it with the caller's list
     * as given.
     */
    private List<Atividade> atividades = new ArrayList<>();
    private boolean selected;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<Atividade> getAtividades() {
        return atividades;
    }

    public void setAtividades(List<Atividade> atividades) {
        this.atividades = atividades;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
