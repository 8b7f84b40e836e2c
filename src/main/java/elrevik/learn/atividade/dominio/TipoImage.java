/*
 * Kinds of image. saveBitmap uses the constant's name as the folder that receives the PNG.
 */
package elrevik.learn.atividade.dominio;

import java.io.Serializable;

public enum TipoImage implements Serializable {
    ATIVIDADE, PROFILE
}
