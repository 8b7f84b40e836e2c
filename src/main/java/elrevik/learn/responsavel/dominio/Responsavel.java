/*
 * Serializable record tying a Pessoa to a TipoResponsavel, with free-text descricao and telefone;
 * the id is read and set through EntidadePersistivel. Perfil holds a list of these, and
 * CustomGridAdapter shows the person's name and the descricao.
 */
package elrevik.learn.responsavel.dominio;

import java.io.Serializable;

import elrevik.learn.pessoa.dominio.Pessoa;
import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

/**
 * A guardian (PARENTE) or specialist (ESPECIALISTA): the person, what they are to the child and their phone.
 */
public class Responsavel implements Serializable, EntidadePersistivel {

    private long id;
    /**
     * CustomGridAdapter calls getPessoa().getNome() without a check, so any Responsavel in its
     * grid needs a non-null pessoa.
     */
    private Pessoa pessoa;
    private TipoResponsavel tipoResponsavel;
    private String descricao;
    private String telefone;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public TipoResponsavel getTipoResponsavel() {
        return tipoResponsavel;
    }

    public void setTipoResponsavel(TipoResponsavel tipoResponsavel) {
        this.tipoResponsavel = tipoResponsavel;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
