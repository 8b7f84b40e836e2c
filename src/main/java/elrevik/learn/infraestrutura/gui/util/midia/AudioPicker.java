/*
 * Lets the user pick audio through a GET_CONTENT intent whose result returns to the fragment with
 * request code 0. getPath turns the returned Uri into a file path, and copiar copies that file
 * into a per-type folder. novoArquivo and copiar are package-private so the image and video
 * pickers can reuse the folder and copy logic.
 */
package elrevik.learn.infraestrutura.gui.util.midia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import elrevik.learn.atividade.dominio.TipoAudio;

/**
 * Picks an audio file (request 0), finds its path and keeps a copy under the app's folder.
 */
public class AudioPicker {

    public static void pickAudio(Context context, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * The file-system path of a file:// or media content:// Uri.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the media DATA column. If there is no cursor or no row, the result is null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String saveAudio(String path, TipoAudio tipoAudio) throws IOException {
        return copiar(path, tipoAudio.name());
    }

    /**
     * A new file in the folder named tipo under <external storage>/CanGameLearn.
     */
    static File novoArquivo(String tipo, String extensao) {
        // mkdirs creates missing parent folders and does nothing when the folder exists.
        File pasta = new File(Environment.getExternalStorageDirectory() + "/CanGameLearn/" + tipo);
        pasta.mkdirs();
        // The name is the current time in milliseconds plus the extension, for example
        // 1700000000000.mp3.
        return new File(pasta, System.currentTimeMillis() + extensao);
    }

    static String copiar(String path, String tipo) throws IOException {
        // The extension is taken only when the last dot comes after the last slash. "/a/b.mp3"
        // gives ".mp3", while "/a.b/c" gives "" because the dot sits in a folder name.
        String extensao = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
        File copia = novoArquivo(tipo, extensao);
        InputStream in = new FileInputStream(path);
        OutputStream out = new FileOutputStream(copia);
        try {
            byte[] buffer = new byte[8192];
            int lidos;
            // read returns -1 at end of file, which stops the loop.
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
        } finally {
            // Both streams are closed even when the copy fails. The partly written file is then
            // left in place.
            in.close();
            out.close();
        }
        return copia.getAbsolutePath();
    }
}
