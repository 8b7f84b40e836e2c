package elrevik.learn.jogo.dominio;

import java.io.Serializable;

/**
 * The character a child plays with: its name and its drawable.
 */
public class Persona implements Serializable {

    private String nome;
    private int personagem;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getPersonagem() {
        return personagem;
    }

    public void setPersonagem(int personagem) {
        this.personagem = personagem;
    }
}
