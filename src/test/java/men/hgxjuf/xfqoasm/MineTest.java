/*
 * Robolectric tests of the profile tab and of the pages that it and the consent dialog open. They
 * start the launcher through the Screens helpers, press views by id, then check icons, toasts,
 * page titles, WebView loads and whether the activity finishes. Each started page is built from
 * the intent that the previous click recorded.
 */
package men.hgxjuf.xfqoasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import men.hgxjuf.xfqoasm.activity.AdviceActivity;
import men.hgxjuf.xfqoasm.activity.IcpActivity;
import men.hgxjuf.xfqoasm.activity.PrivacyActivity;

import moh.vmbi.qbba.jppqy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends Screens {

    /**
     * Reads which mipmap resource the notice switch's drawable was created from, so the on/off
     * state is checked by its icon rather than by a field.
     */
    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mineTabTogglesAdsAcrossRestartsAndOpensEachPage() {
        MainActivity main = startMain(3);
        assertEquals(R.mipmap.icon_set_notice_open, icon(main));
        click(main.findViewById(R.id.qib_user_notice));
        assertEquals(R.mipmap.icon_set_notice_close, icon(main));
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.qib_user_notice));
        assertEquals(R.mipmap.icon_set_notice_open, icon(main));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
        // A third press leaves personalised ads off. Rebuilding the activity after destroying it
        // must show the closed icon again, so the choice outlives the activity.
        click(main.findViewById(R.id.qib_user_notice));
        launcher.pause().stop().destroy();
        main = startMain(3);
        assertEquals(R.mipmap.icon_set_notice_close, icon(main));

        click(main.findViewById(R.id.qib_advice));
        // next() consumes each started intent, so every click below is checked against its own
        // page.
        next(main, AdviceActivity.class);
        click(main.findViewById(R.id.tv_icp));
        assertTrue(texts(next(main, IcpActivity.class).getWindow().getDecorView()).contains("ICP备案号"));
        click(main.findViewById(R.id.qib_private));
        assertEquals("隐私政策", texts(next(main, PrivacyActivity.class).findViewById(R.id.topBar)).trim());
        click(main.findViewById(R.id.qib_user));
        assertEquals("用户协议", texts(next(main, PrivacyActivity.class).findViewById(R.id.topBar)).trim());
    }

    @Test
    public void consentLinksOpenTheirPagesWithLoadProgress() {
        // Built without startMain, so the first-run consent dialog shows and its message carries
        // the clickable links.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        // Span order is expected to match: the first link opens the user agreement, the second the
        // privacy policy, each as a bundled asset page.
        String[] pages = {"user_agreement", "privacy_policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            PrivacyActivity page = next(main, PrivacyActivity.class);
            WebView web = page.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
            View progress = page.findViewById(R.id.progressView);
            // The chrome client is driven by hand: at 40 percent the bar shows, at 100 it hides.
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
            assertEquals(View.VISIBLE, progress.getVisibility());
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void feedbackRefusesEmptyText() {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // An empty submit only toasts and keeps the screen. Text is accepted with a thank-you and
        // closes it.
        click(advice.findViewById(R.id.submitButton));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.adviceInput)).setText("很好用");
        click(advice.findViewById(R.id.submitButton));
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }
}
