package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Stand-in for pickmedialib's media helpers (not served here): tells the gallery of a new file.
 */
public class MediaUtils {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
