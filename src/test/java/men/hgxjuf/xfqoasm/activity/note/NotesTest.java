/*
 * Tests the notes tab: adding, editing and deleting notes through the note screen, the required
 * fields, and attaching a picked image. Notes are read back both from the tab's list adapter and,
 * through LitePal, from the database. The list is newest first, matching the database order by
 * descending id.
 */
package men.hgxjuf.xfqoasm.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import men.hgxjuf.xfqoasm.MainActivity;
import men.hgxjuf.xfqoasm.Screens;

import moh.vmbi.qbba.jppqy.R;

import note.book.lib.adapter.NoteAdapter;
import note.book.lib.model.NoteWriteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends Screens {

    private static NoteWriteActivity add(MainActivity main) {
        // Searches from the list's parent, so only the notes page is looked at for the add button.
        click(((View) main.findViewById(R.id.rv).getParent()).findViewById(R.id.qib_start));
        return next(main, NoteWriteActivity.class);
    }

    private static void write(NoteWriteActivity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.noteTitleInput)).setText(title);
        ((EditText) screen.findViewById(R.id.noteContentInput)).setText(content);
        // The top bar's right image saves; on success the note screen finishes.
        click(screen.findViewById(R.id.top_bar_right_image));
    }

    /**
     * Back on the notes tab after the note screen closed.
     */
    private static List<String> listed(MainActivity main) {
        // Pausing and resuming the launcher replays a return to it, which is when the list
        // reloads.
        launcher.pause().resume();
        idle();
        List<String> titles = new ArrayList<>();
        for (NoteWriteModel note : ((NoteAdapter) ((RecyclerView) main.findViewById(R.id.rv)).getAdapter()).getData()) {
            // Each note becomes "title:content", e.g. "apple:苹果", in adapter order.
            titles.add(note.getTitle() + ":" + note.getContent());
        }
        return titles;
    }

    @Test
    public void notesAreAddedEditedAndDeletedFromTheNotesTab() {
        MainActivity main = startMain(2);
        // The empty list shows a placeholder text.
        assertTrue(texts(main.findViewById(R.id.rv)).contains("还没有翻译笔记"));
        NoteWriteActivity first = add(main);
        write(first, "apple", "苹果");
        assertTrue(first.isFinishing());
        write(add(main), "book", "书");
        // book was saved last, so it comes first.
        assertEquals(List.of("book:书", "apple:苹果"), listed(main));

        RecyclerView list = main.findViewById(R.id.rv);
        // Opening a listed note prefills the screen, and saving edits that note in place: the list
        // still has two entries.
        click(list.getChildAt(0));
        NoteWriteActivity edit = next(main, NoteWriteActivity.class);
        assertEquals("book", ((EditText) edit.findViewById(R.id.noteTitleInput)).getText().toString());
        write(edit, "books", "书籍");
        assertEquals(List.of("books:书籍", "apple:苹果"), listed(main));

        // A long click on the second row, apple, offers delete in a dialog.
        list.getChildAt(1).performLongClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("books:书籍"), listed(main));
        // The database must agree with the list after the delete.
        assertEquals(1, LitePal.order("id desc").find(NoteWriteModel.class).size());
    }

    @Test
    public void titleAndContentAreRequired() {
        NoteWriteActivity screen = add(startMain(2));
        // Each missing field has its own toast. Nothing is saved and the screen stays open.
        write(screen, "", "苹果");
        assertEquals("笔记主题为空", ShadowToast.getTextOfLatestToast());
        write(screen, "apple", "");
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(LitePal.order("id desc").find(NoteWriteModel.class).isEmpty());
    }

    @Test
    public void pickedImageIsStoredAndListed() {
        MainActivity main = startMain(2);
        NoteWriteActivity screen = add(main);
        click(screen.findViewById(R.id.addImageButton));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker's answer is a file URI; its path, not the URI, is what gets stored.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Pictures/a.jpg")));
        write(screen, "apple", "苹果");

        assertEquals("/sdcard/Pictures/a.jpg", LitePal.order("id desc").find(NoteWriteModel.class).get(0).getImg());
        listed(main);
        // A note with an image shows the image view in its row.
        assertEquals(View.VISIBLE, ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.noteImage).getVisibility());
    }
}
