/*
 * Reads and writes boolean and int values in one private SharedPreferences file, reopened through
 * get on every call, so callers need no instance. Writes use apply, which updates the in-memory
 * copy at once and saves to disk later, so a read straight after a write already sees the new
 * value.
 */
package elrevik.learn.infraestrutura.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and positions, kept in SharedPreferences. An unset key reads false or 0.
 */
public class Prefs {

    private static final String PREF_ID = "elrevik.learn";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String chave) {
        return get(context).getBoolean(chave, false);
    }

    public static void setBoolean(Context context, String chave, boolean valor) {
        get(context).edit().putBoolean(chave, valor).apply();
    }

    public static int getInteger(Context context, String chave) {
        return get(context).getInt(chave, 0);
    }

    public static void setInteger(Context context, String chave, int valor) {
        get(context).edit().putInt(chave, valor).apply();
    }
}
