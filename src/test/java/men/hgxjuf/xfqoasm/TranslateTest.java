/*
 * Tests the text translation tab against the server that Screens starts. Each test opens tab 0
 * afresh, types into the input, presses buttons and waits for the result view, which background
 * requests fill through the main looper. Tests that point translate.baseUrl at a closed port
 * restore all server properties afterwards, since system properties outlive a test.
 */
package men.hgxjuf.xfqoasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import moh.vmbi.qbba.jppqy.R;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest extends Screens {
    private MainActivity main;
    private TextView result;

    @Before
    public void openTranslationTab() {
        main = startMain(0);
        result = main.findViewById(R.id.resultText);
    }

    /**
     * Sets the input and presses translate. Any request runs in the background, so callers wait
     * for the result.
     */
    private void translate(String text) {
        ((EditText) main.findViewById(R.id.inputEdit)).setText(text);
        click(main.findViewById(R.id.translateButton));
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void typedTextComesBackTranslated() throws Exception {
        translate("hello\nworld");
        // The server answers line by line, so two input lines come back as two tagged lines.
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("[en] hello\n[en] world", result.getText().toString());

        // Empty input is checked right away: no request is awaited and the result stays empty.
        translate("");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void secondTypeButtonShowsThePhotoPage() {
        RecyclerView types = main.findViewById(R.id.btnList);
        // Index 1 of the type buttons is the photo mode: the inner pager moves to page 1 and
        // selection passes from button 0 to button 1.
        click(types.getChildAt(1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(types.getChildAt(1).isSelected());
        assertFalse(types.getChildAt(0).isSelected());
        assertTrue(main.findViewById(R.id.bg).isShown());
    }

    @Test
    public void samePairIsRefusedAndTheDialogStaysOpen() {
        click(main.findViewById(R.id.sourceLangView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // English equals the current target, so the pick is refused, the dialog stays open and the
        // source keeps auto-detect.
        clickText(dialog.getWindow().getDecorView(), "英语");
        assertEquals("请选择不同语言进行翻译！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("自动检测", label(R.id.sourceLangView));

        // A different language is accepted and the listener dismisses the dialog.
        clickText(dialog.getWindow().getDecorView(), "中文");
        assertFalse(dialog.isShowing());
        assertEquals("中文", label(R.id.sourceLangView));
    }

    @Test
    public void swapIsRefusedInAutoModeAndDoneOtherwise() throws Exception {
        // Auto-detect exists only in the source list, so it cannot move to the target side and the
        // swap is refused.
        click(main.findViewById(R.id.swapButton));
        assertEquals("自动模式下不能进行转换", ShadowToast.getTextOfLatestToast());
        assertEquals("自动检测", label(R.id.sourceLangView));

        click(main.findViewById(R.id.targetLangView));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "日语");
        click(main.findViewById(R.id.sourceLangView));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中文");
        ((EditText) main.findViewById(R.id.inputEdit)).setText("你好");
        // Chinese to Japanese becomes Japanese to Chinese. The swap itself sends the text again,
        // and the reply is tagged with the new target's code, zh.
        click(main.findViewById(R.id.swapButton));
        assertEquals("日语", label(R.id.sourceLangView));
        assertEquals("中文", label(R.id.targetLangView));
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("[zh] 你好", result.getText().toString());
    }

    @Test
    public void reachedLimitSendsNoRequestAndClearsTheStore() throws Exception {
        SharedPreferences store = main.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // A stored count of 20 is treated as the limit.
        store.edit().putInt("times", 20).commit();
        translate("hello");
        // Gives a request, if any were sent, time to return before the empty result is checked.
        Thread.sleep(500);
        idle();
        assertEquals("", result.getText().toString());
        // The count key itself is removed, not reset to 0.
        assertFalse(store.contains("times"));
    }

    @Test
    public void failedRequestShowsAToast() throws Exception {
        // Nothing listens on port 1, so the request fails with a connection error.
        System.setProperty("translate.baseUrl", "http://127.0.0.1:1");
        try {
            translate("hello");
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("翻译失败"));
            assertEquals("", result.getText().toString());
        } finally {
            server.properties().forEach(System::setProperty);
        }
    }

    @Test
    public void copyShareAndClear() throws Exception {
        // With no result both buttons only toast.
        click(main.findViewById(R.id.copyButton));
        assertEquals("没有可以复制的内容", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.shareButton));
        assertEquals("没有可以分享的内容", ShadowToast.getTextOfLatestToast());

        translate("hi");
        waitUntil(() -> result.getText().length() > 0);
        click(main.findViewById(R.id.copyButton));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(main.findViewById(R.id.shareButton));
        // Share goes through a chooser wrapping an intent whose EXTRA_TEXT is the result.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("[en] hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(main.findViewById(R.id.clearButton));
        assertEquals("", ((EditText) main.findViewById(R.id.inputEdit)).getText().toString());
    }
}
