/*
 * Keeps one process-wide static map from Long keys to (Integer, View) pairs. setMeMap adds or
 * replaces one entry, and getMeMap hands out the live map itself.
 */
package elrevik.learn.atividade.dominio;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.HashMap;

public class SessaoAtividade {

    private static HashMap<Long, Pair<Integer, View>> meMap = new HashMap<Long, Pair<Integer, View>>();

    public static HashMap<Long, Pair<Integer, View>> getMeMap() {
        return meMap;
    }

    public static void setMeMap(Long chave, Pair<Integer, View> valor) {

        meMap.put(chave, valor);
    }
}
