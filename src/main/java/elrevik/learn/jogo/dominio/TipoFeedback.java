/*
 * Feedback answer. RETURN repeats the question, NEXT moves on, and BACK does nothing here.
 */
package elrevik.learn.jogo.dominio;

import java.io.Serializable;

public enum TipoFeedback implements Serializable {
    BACK, RETURN, NEXT
}
