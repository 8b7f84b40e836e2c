package livroandroid.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the livroandroid library's intent helpers, which can't be had: only showVideo, the
 * one the app calls.
 */
public class IntentUtils {

    /**
     * Opens a saved media file (or a URL) in a player app.
     */
    public static void showVideo(Context context, String url) {
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
