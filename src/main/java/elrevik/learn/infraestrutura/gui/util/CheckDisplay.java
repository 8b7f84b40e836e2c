/*
 * Reports the current display's width and height in pixels, read from the resources'
 * DisplayMetrics.
 */
package elrevik.learn.infraestrutura.gui.util;

import android.content.Context;

/**
 * The display's size in pixels.
 */
public class CheckDisplay {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
