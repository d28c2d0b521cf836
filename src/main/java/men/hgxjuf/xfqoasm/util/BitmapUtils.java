/*
 * Converts pictures between their stored forms: base64 text from the picture service becomes a
 * Bitmap, and a Bitmap becomes a JPEG file in App's image folder that the media scanner is told
 * about.
 */
package men.hgxjuf.xfqoasm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quexin.pickmedialib.FileNameUtils;
import com.quexin.pickmedialib.MediaUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import men.hgxjuf.xfqoasm.App;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes a base64 image, as the picture service returns it.
     */
    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, and Base64.decode throws
        // IllegalArgumentException on malformed base64.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a JPEG into the app's image folder and tells the media scanner. Returns
     * the file's path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String path = App.getInstance().getImageDir() + "/img_" + FileNameUtils.newFileName() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 keeps the most detail, at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaUtils.scanFile(context, path);
        return path;
    }
}
