/*
 * Kinds of audio. saveAudio uses the constant's name as the folder that receives the copy.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;

public enum TipoAudio implements Serializable {
    ATIVIDADE, RECORD
}
