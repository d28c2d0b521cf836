/*
 * Wraps a plain-text ACTION_SEND intent in a chooser, so the user picks the target app each time
 * instead of a default.
 */
package men.hgxjuf.xfqoasm.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the system share chooser.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, "分享"));
    }
}
