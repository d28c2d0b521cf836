/*
 * Tests the first start and the tab row: the consent dialog shows over the tabs until agreed,
 * refusing it finishes the app, and a tab click moves the pager.
 */
package men.hgxjuf.xfqoasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import moh.vmbi.qbba.jppqy.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void firstStartShowsConsentOverTabsAndAgreeIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).contains("《用户协议》"));
        ViewGroup tabs = main.findViewById(R.id.tabs);
        // The tabs are read while the dialog is up, so they are already laid out behind it.
        assertEquals("翻译\n工具\n笔记\n我的\n", texts(tabs));

        click(consent.findViewById(R.id.yes));
        assertFalse(consent.isShowing());
        assertFalse(main.isFinishing());

        // Cleared so that a second launcher showing no dialog proves the agreement was stored.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refuseClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchPages() {
        // Opens on tab 2 as picked: the pager, the selected tab and the shown notes list must all
        // agree.
        MainActivity main = startMain(2);
        ViewPager pager = main.findViewById(R.id.mainPager);
        ViewGroup tabs = main.findViewById(R.id.tabs);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(main.findViewById(R.id.rv).isShown());

        click(tabs.getChildAt(3));
        assertEquals(3, pager.getCurrentItem());
        // qib_advice belongs to the profile page, so its being shown proves page 3 is in front.
        assertTrue(main.findViewById(R.id.qib_advice).isShown());
    }
}
