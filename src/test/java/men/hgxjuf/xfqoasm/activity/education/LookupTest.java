/*
 * Tests the two lookup tools on the tools tab, the character dictionary and the English word
 * query, against the server that Screens starts. Each test opens the tool from tab 1, enters text
 * and sends an Enter key to start the lookup. It then waits for the answer views to change.
 */
package men.hgxjuf.xfqoasm.activity.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import men.hgxjuf.xfqoasm.MainActivity;
import men.hgxjuf.xfqoasm.Screens;

import moh.vmbi.qbba.jppqy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest extends Screens {

    /**
     * Clicks the tool's button on tab 1 and builds the activity that click started.
     */
    private static <T extends Activity> T openTool(int button, Class<T> type) {
        MainActivity main = startMain(1);
        click(main.findViewById(button));
        return next(main, type);
    }

    private static void enter(Activity screen, int input, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        // Only the key-down event is sent; the lookup is expected to start on it.
        screen.findViewById(input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dictionaryShowsTheCharactersEntry() throws Exception {
        DictionaryActivity screen = openTool(R.id.qib1, DictionaryActivity.class);
        enter(screen, R.id.dictionaryInput, "马");
        waitUntil(() -> text(screen, R.id.dictionaryWord).equals("马"));
        // The detail is built as labelled lines for pinyin, strokes, traditional form and radical,
        // then a blank line, then the meaning.
        assertEquals("拼音：mǎ\n笔画：3\n繁体：馬\n部首：马\n\n家畜，供人骑乘或拉车。", text(screen, R.id.dictionaryDetail));
    }

    @Test
    public void dictionaryRules() throws Exception {
        DictionaryActivity screen = openTool(R.id.qib1, DictionaryActivity.class);
        enter(screen, R.id.dictionaryInput, "〇");
        waitUntil(() -> text(screen, R.id.dictionaryWord).equals("〇"));
        // An entry without a radical leaves out the whole radical line.
        assertFalse(text(screen, R.id.dictionaryDetail).contains("部首"));

        // A character the server does not know leaves the previous entry on screen. The sleep
        // gives its request time to return.
        enter(screen, R.id.dictionaryInput, "龘");
        Thread.sleep(300);
        idle();
        assertEquals("〇", text(screen, R.id.dictionaryWord));

        click(screen.findViewById(R.id.clearButton));
        assertEquals("", text(screen, R.id.dictionaryInput));
        // Entering an empty query clears both the word and its detail.
        enter(screen, R.id.dictionaryInput, "");
        assertEquals("", text(screen, R.id.dictionaryWord));
        assertEquals("", text(screen, R.id.dictionaryDetail));
    }

    @Test
    public void wordQueryShowsTheWordsMeanings() throws Exception {
        WordQueryActivity screen = openTool(R.id.qib2, WordQueryActivity.class);
        enter(screen, R.id.wordInput, "ice cream");
        waitUntil(() -> screen.findViewById(R.id.wordTitle).isShown());
        assertEquals("ice cream", text(screen, R.id.wordTitle));
        assertEquals("n. 冰淇淋", text(screen, R.id.wordResult).trim());

        enter(screen, R.id.wordInput, "");
        // An empty query hides the title as INVISIBLE, not GONE, and empties the meanings.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.wordTitle).getVisibility());
        assertEquals("", text(screen, R.id.wordResult));
    }

    @Test
    public void unknownWordShowsNoMeaningsAndAFailedFetchSaysSo() throws Exception {
        WordQueryActivity screen = openTool(R.id.qib2, WordQueryActivity.class);
        enter(screen, R.id.wordInput, "qwzx");
        // An unknown word still shows its title, only with no meanings.
        waitUntil(() -> screen.findViewById(R.id.wordTitle).isShown());
        assertEquals("", text(screen, R.id.wordResult));

        // Nothing listens on port 1, so the fetch fails. The finally block puts the server's
        // addresses back for later tests.
        System.setProperty("word.baseUrl", "http://127.0.0.1:1/");
        try {
            enter(screen, R.id.wordInput, "apple");
            waitUntil(() -> "查询失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(text(screen, R.id.wordResult).isEmpty());
        } finally {
            server.properties().forEach(System::setProperty);
        }
    }
}
