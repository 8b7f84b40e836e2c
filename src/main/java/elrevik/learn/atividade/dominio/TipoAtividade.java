/*
 * Kinds of activity. Java serialization writes an enum constant by its name, so renaming one
 * breaks serialized data.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;

public enum TipoAtividade implements Serializable {
    ASSOCIATIVA, CINEMA, KARAOKE, ROTINA, SEQUENCIA
}
