/*
 * The two values a profile's sexo field can hold, serialized with it.
 */
package elrevik.learn.perfil.dominio;

import java.io.Serializable;

public enum Genero implements Serializable {
    MASCULINO, FEMININO
}
