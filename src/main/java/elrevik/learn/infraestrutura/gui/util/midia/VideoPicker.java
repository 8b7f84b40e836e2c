package elrevik.learn.infraestrutura.gui.util.midia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.IOException;

/**
 * Picks a video (request 1), finds its path and keeps a copy under the app's folder.
 */
public class VideoPicker {

    public static void pickVideo(Context context, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * The path of the picked video; null when nothing was picked.
     */
    public static String getVideoPath(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return AudioPicker.getPath(context, data.getData());
    }

    public static String saveVideo(String path) throws IOException {
        return AudioPicker.copiar(path, "VIDEO");
    }
}
