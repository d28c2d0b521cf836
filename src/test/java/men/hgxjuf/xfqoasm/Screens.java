/*
 * Base for the Robolectric screen tests. Once per test class it starts a server on a free port
 * (port 0) and copies its properties into system properties, which the app reads for its service
 * addresses; tests that repoint a property restore them the same way. The helpers drive the main
 * looper by hand. Every click idles it so posted work runs, and waitUntil also sleeps so
 * background threads can post their results.
 */
package men.hgxjuf.xfqoasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What the screen tests share: the stand-in server with the app's settings pointed at it, and
 * steps a user takes.
 */
public abstract class Screens {
    public static StandInServer server;
    /**
     * Controller of the MainActivity that startMain built last, kept so a test can pause, resume
     * or destroy that instance.
     */
    public static ActivityController<MainActivity> launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        server.properties().forEach(System::setProperty);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the UI thread until the condition holds (background work posts back to it).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle, check and a 20 ms sleep, so about ten seconds pass before
        // the test fails. The check comes after idle so that results just posted count.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void click(View view) {
        view.performClick();
        // Runs what the click posted, so the caller sees the new state at once.
        idle();
    }

    /**
     * Clicks the view showing the text under root (or its clickable parent, as in list dialogs).
     */
    public static void clickText(View root, String text) {
        // The text must be present under root and have a clickable ancestor; a null result from
        // find throws here.
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * Depth-first, parent before children, returning the first TextView whose whole text equals
     * the string, or null.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the launcher as after an earlier agreement, so no consent dialog shows.
     */
    public static MainActivity startMain(int tab) {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0).edit().putBoolean("first", false).commit();
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launcher.get();
        // Tab indexes follow the tab row: 0 translate, 1 tools, 2 notes, 3 profile.
        click(((ViewGroup) main.findViewById(moh.vmbi.qbba.jppqy.R.id.tabs)).getChildAt(tab));
        return main;
    }

    /**
     * Builds the activity that the given one started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so its extras reach the new activity.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    /**
     * The texts of the visible views under root, one per line (an image by its description).
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Off-screen pages have no visible rect; a title that Robolectric measures 0 wide has none either.
        if (!root.isShown() || root.getWidth() > 0 && !root.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        // For the tab row this yields one label per line, e.g. "翻译\n工具\n笔记\n我的\n".
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        } else if (root instanceof QMUIQQFaceView) {
            out.append(((QMUIQQFaceView) root).getText()).append('\n');
        } else if (root instanceof ImageView && root.getContentDescription() != null) {
            out.append('[').append(root.getContentDescription()).append("]\n");
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
