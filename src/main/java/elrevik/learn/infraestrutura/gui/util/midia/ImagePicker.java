package elrevik.learn.infraestrutura.gui.util.midia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elrevik.learn.atividade.dominio.TipoImage;

/**
 * Picks an image from the gallery and crops it through android-crop (requests 9162 and 6709, whose
 * results come back to the fragment), and keeps the cropped image as a file.
 */
public class ImagePicker {

    public enum ResizeType { FIXED_SIZE }

    public static void pickImage(Context context, Fragment fragment) {
        Crop.pickImage(context, fragment);
    }

    public static void beginCrop(Fragment fragment, Context context, int resultCode, Intent data) {
        Uri destino = Uri.fromFile(new File(context.getCacheDir(), "cropped"));
        Crop.of(data.getData(), destino).asSquare().start(context, fragment);
    }

    /**
     * The cropped image, size by size pixels; null when the crop was cancelled.
     */
    public static Bitmap getImageCropped(Context context, int resultCode, Intent data, ResizeType resizeType, int size) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(Crop.getOutput(data).getPath());
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * Writes the image as a PNG under the app's folder and returns the file's path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, TipoImage tipoImage) throws IOException {
        File arquivo = AudioPicker.novoArquivo(tipoImage.name(), ".png");
        FileOutputStream out = new FileOutputStream(arquivo);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return arquivo.getAbsolutePath();
    }
}
