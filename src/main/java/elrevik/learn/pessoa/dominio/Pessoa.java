/*
 * Serializable person record with plain fields and no checks: an id read and set through
 * EntidadePersistivel, then name, surname, email and urlfoto, all text. Responsavel wraps one of
 * these, and CustomGridAdapter shows its nome on each grid tile.
 */
package elrevik.learn.pessoa.dominio;

import java.io.Serializable;

import elrevik.learn.infraestrutura.dominio.EntidadePersistivel;

public class Pessoa implements Serializable, EntidadePersistivel {

    private long id;
    private String nome;
    private String sobreNome;
    private String email;
    private String urlfoto;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobreNome() {
        return sobreNome;
    }

    public void setSobreNome(String sobreNome) {
        this.sobreNome = sobreNome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrlfoto() {
        return urlfoto;
    }

    public void setUrlfoto(String urlfoto) {
        this.urlfoto = urlfoto;
    }
}
