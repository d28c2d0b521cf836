/*
 * Notes list screen that reads every NoteWriteModel through LitePal, newest first, into a
 * NoteAdapter. It reloads on each onResume, so the list reflects rows added or changed elsewhere.
 * Adding or opening a note first calls showAd and only records what was asked for.
 * handlePendingAction, posted from onViewReady, then opens NoteWriteActivity either blank or with
 * the chosen note, and clears both markers. A long press asks for confirmation, then deletes the
 * note from the database and from the list together.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import men.hgxjuf.xfqoasm.activity.note.NoteWriteActivity;
import men.hgxjuf.xfqoasm.ad.AdFragment;

import moh.vmbi.qbba.jppqy.R;

import note.book.lib.adapter.NoteAdapter;
import note.book.lib.model.NoteWriteModel;

import org.litepal.LitePal;

public class RecordFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Holds the last list read from the database; each loadNotes call replaces it.
     */
    private List<NoteWriteModel> notes;
    private NoteAdapter adapter;
    private NoteWriteModel selectedNote;
    /**
     * 1 means the add button was pressed and -1 means nothing is pending. Opening an existing note
     * uses selectedNote instead of this field.
     */
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initView() {
        loadFeedAd(flFeed);
        qibStart.setOnClickListener(this::onAddClick);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NoteAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        loadNotes();
        // When the query returns no rows, the adapter shows memo_empty_layout instead of items.
        adapter.setEmptyView(R.layout.memo_empty_layout);
    }

    private void onAddClick(View view) {
        pendingAction = 1;
        showAd();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
        selectedNote = this.adapter.getItem(pos);
        showAd();
    }

    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View itemView, final int position) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle("提示：");
        builder.setMessage("确定要删除该记录吗？");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        // The delete action captures position now and uses it when the button is tapped.
        builder.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> deleteNote(position, dialog, index));
        builder.show();
        return true;
    }

    private void deleteNote(int position, QMUIDialog dialog, int index) {
        // The database row is deleted by id first, then the same item is removed from the adapter,
        // keeping both in step. position must still point at the same item when the dialog is
        // confirmed.
        LitePal.delete(NoteWriteModel.class, adapter.getItem(position).getId());
        adapter.removeAt(position);
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    private void loadNotes() {
        // Ordering by id descending puts the most recently inserted notes at the top.
        notes = LitePal.order("id desc").find(NoteWriteModel.class);
        adapter.setList(notes);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotes();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        rv.post(this::handlePendingAction);
    }

    private void handlePendingAction() {
        // Add takes precedence: if both markers are set, a blank editor opens and the selected
        // note is ignored.
        if (pendingAction == 1) {
            startActivity(new Intent(context, NoteWriteActivity.class));
        } else if (selectedNote != null) {
            NoteWriteActivity.companion.start(context, selectedNote);
        }
        // Both markers are cleared in every case, so a later onViewReady cannot repeat the action.
        selectedNote = null;
        pendingAction = -1;
    }
}
