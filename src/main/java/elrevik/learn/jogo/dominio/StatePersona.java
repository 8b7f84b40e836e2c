/*
 * Face shown in feedback: HAPPY for a hit, SAD for a miss, NORMAL for a skip.
 */
package elrevik.learn.jogo.dominio;

import java.io.Serializable;

public enum StatePersona implements Serializable {
    HAPPY, SAD, NORMAL
}
