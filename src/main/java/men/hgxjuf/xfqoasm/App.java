/*
 * Application subclass that stores itself in a static field during onCreate and starts LitePal
 * there, so getInstance callers and the note database work only after the application has been
 * created.
 */
package men.hgxjuf.xfqoasm;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Environment;

import java.io.File;

import org.litepal.LitePal;

/**
 * The application: keeps the instance for static callers and sets up the note database.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    /**
     * The folder that photos and exported pictures are written to; it is made on first use.
     */
    public String getImageDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs just returns false when the folder already exists, so calling this on every save
        // costs nothing extra.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
