/*
 * Creates or edits a note with a title, content, optional image and a display time, and stores it
 * through LitePal. Companion.start opens the screen with an optional model extra. initViews reads
 * that extra and, when it is present, fills the inputs and switches to edit mode. The image picker
 * stores the chosen path and loads a preview with Glide. saveNote checks the inputs and then
 * either updates the existing row by id or saves a new model. It then posts a NoteRefreshEvent and
 * closes the screen.
 */
package men.hgxjuf.xfqoasm.activity.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickResult;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import men.study.app.ViewIds;
import men.study.app.ad.BaseActivity;

import app.study.translate.notes.R;

import note.book.lib.model.NoteRefreshEvent;
import note.book.lib.model.NoteWriteModel;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public final class NoteWriteActivity extends BaseActivity {
    /**
     * Static entry point for opening this screen.
     */
    public static final Companion companion = new Companion();
    public Map<Integer, View> views = new LinkedHashMap<>();
    private String titleText;
    private String contentText;
    /**
     * Path of the picked image, or of the edited note's image; it stays null when no image is
     * chosen.
     */
    private String imagePath;
    private androidx.activity.result.ActivityResultLauncher<PickMediaRequest> imagePicker;
    /**
     * Null when creating a note and set from the intent extra when editing; saveNote uses it to
     * choose between update and insert.
     */
    private NoteWriteModel editingNote;

    /**
     * Builds a pattern such as "MM月dd日·星期三 HH:mm" and formats the date with it. The weekday name
     * becomes literal pattern text because its characters are not pattern letters. The weekday
     * comes from the current date. 14:30 on a Wednesday, 5 March gives "03月05日·星期三 14:30".
     */
    private final String formatDateTitle(Date dateTitle) {
        String prefix = "MM月dd日·" + weekdayName(new Date());
        String titleFormatter = prefix + ' ' + "HH:mm";
        return new SimpleDateFormat(titleFormatter, Locale.UK).format(dateTitle);
    }

    private final String weekdayName(Date weekDate) {
        String[] weekDayStr = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(weekDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an array
        // index with Sunday at 0.
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayWeek < 0) {
            dayWeek = 0;
        }
        return weekDayStr[dayWeek];
    }

    private static final void onBackClick(NoteWriteActivity host, View view) {
        host.finish();
    }

    private static final void onSaveClick(NoteWriteActivity host, View view) {
        host.saveNote();
    }

    private static final void onImagePicked(NoteWriteActivity host, MediaPickResult picked) {
        if (picked.isSuccess()) {
            // Only the first picked item is used; a cancelled or failed pick leaves the current
            // image as it was.
            host.imagePath = picked.getData().get(0).getPath();
            Glide.with(host.mActivity).load(host.imagePath).into((QMUIRadiusImageView) host.findView(ViewIds.noteImage));
        }
    }

    private static final void onPickImageClick(NoteWriteActivity host, View view) {
        PickMediaRequest request = new PickMediaRequest();
        request.image();
        host.imagePicker.launch(request);
    }

    private final void saveNote() {
        // Title and content are both required; the first empty one shows a tip and nothing is
        // saved.
        if (((EditText) findView(ViewIds.noteTitleInput)).getText().toString().length() == 0) {
            showTip("笔记主题为空");
            return;
        }
        if (((EditText) findView(ViewIds.noteContentInput)).getText().toString().length() == 0) {
            showTip("内容为空");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The save time is kept in two forms: an eight-digit year-month-day string and the epoch
        // milliseconds as text.
        String perfectTime = new SimpleDateFormat("yyyyMMdd").format(currentTimeMillis);
        String longTime = String.valueOf(currentTimeMillis);
        if (this.editingNote != null) {
            this.titleText = ((EditText) findView(ViewIds.noteTitleInput)).getText().toString();
            this.contentText = ((EditText) findView(ViewIds.noteContentInput)).getText().toString();
            ContentValues values = new ContentValues();
            values.put("content", this.contentText);
            values.put("title", this.titleText);
            values.put("img", this.imagePath);
            // The time column takes the text shown in the time view, which was set when the screen
            // opened, not the moment of saving.
            values.put("time", ((TextView) findView(ViewIds.noteTime)).getText().toString());
            values.put("perfectTime", perfectTime);
            values.put("longtime", longTime);
            // The keys must match the model's column names; the update targets the row with the
            // edited note's id.
            LitePal.update(NoteWriteModel.class, values, this.editingNote.getId());
        } else {
            NoteWriteModel model = new NoteWriteModel();
            model.setImg(this.imagePath);
            model.setTime(((TextView) findView(ViewIds.noteTime)).getText().toString());
            model.setContent(((EditText) findView(ViewIds.noteContentInput)).getText().toString());
            model.setTitle(((EditText) findView(ViewIds.noteTitleInput)).getText().toString());
            model.setPerfectTime(perfectTime);
            model.setLongTime(longTime);
            model.save();
        }
        // Subscribers to NoteRefreshEvent can reload their note lists before finish closes the
        // editor.
        EventBus.getDefault().post(new NoteRefreshEvent());
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_note_write;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("添加翻译笔记");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addRightImageButton(R.mipmap.note_menu_save, R.id.top_bar_right_image)
                .setOnClickListener(view -> onSaveClick(this, view));
        // A missing extra gives null, which means a new note is being created.
        this.editingNote = (NoteWriteModel) getIntent().getSerializableExtra("model");
        if (this.editingNote != null) {
            ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("修改");
            ((EditText) findView(ViewIds.noteTitleInput)).setText(this.editingNote.getTitle());
            ((EditText) findView(ViewIds.noteContentInput)).setText(this.editingNote.getContent());
            // Keeping the existing path means that saving without picking a new image keeps the
            // old one.
            this.imagePath = this.editingNote.getImg();
            Glide.with(mActivity).load(this.imagePath).into((QMUIRadiusImageView) findView(ViewIds.noteImage));
        }
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is registered during setup rather than on click.
        this.imagePicker = registerForActivityResult(new PickMediaContract(), result -> onImagePicked(this, result));
        ((QMUIAlphaImageButton) findView(ViewIds.addImageButton)).setOnClickListener(view -> onPickImageClick(this, view));
        // The time view shows the current date and time in formatDateTitle's pattern, for new and
        // edited notes alike.
        String format = formatDateTitle(new Date());
        ((TextView) findView(ViewIds.noteTime)).setText(format);
    }

    /**
     * Returns the cached view, or finds it with findViewById and caches it. A missing id returns
     * null and is searched for again next time.
     */
    public View findView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(id);
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(id, findViewById);
            }
            view = findViewById;
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null model opens an empty editor; a non-null one is passed as a Serializable extra and
         * opens that note for editing.
         */
        public final void start(Context context, NoteWriteModel model) {
            Intent intent = new Intent(context, NoteWriteActivity.class);
            intent.putExtra("model", model);
            context.startActivity(intent);
        }
    }
}
