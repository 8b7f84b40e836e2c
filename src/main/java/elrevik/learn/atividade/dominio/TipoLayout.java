/*
 * Six layout kinds. Java serialization writes each constant by name, so renaming one breaks
 * serialized data.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;

public enum TipoLayout implements Serializable {
    TEXTO, IMAGEM, AUDIO, VIDEO, AUDIO_IMAGE, SAMPLE
}
