/*
 * Has no assertions: it builds the launcher without presetting the consent flag and prints the
 * texts of the window. It then prints those of the latest dialog when that one is still showing,
 * such as the consent dialog on a first run.
 */
package men.hgxjuf.xfqoasm;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): runs the app in Robolectric with its settings pointed at the
 * stand-in server, launches the launcher activity and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Screens {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== screen ==\n" + texts(main.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==\n" + texts(dialog.getWindow().getDecorView()));
        }
    }
}
