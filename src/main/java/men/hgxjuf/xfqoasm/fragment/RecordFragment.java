package men.hgxjuf.xfqoasm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.b;

import java.util.List;

import men.hgxjuf.xfqoasm.activity.note.NoteWriteActivity;
import men.hgxjuf.xfqoasm.ad.AdFragment;

import moh.vmbi.qbba.jppqy.R;

import note.book.lib.adapter.NoteAdapter;
import note.book.lib.model.NoteWriteModel;

import org.litepal.LitePal;

/**
 * Lists saved notes newest first. Adding or opening a note goes through the ad step, and a long
 * press deletes after confirmation.
 */
public class RecordFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private List<NoteWriteModel> notes;
    private NoteAdapter adapter;
    private NoteWriteModel selectedNote;
    /**
     * 1 means an add is pending and -1 means none. An opened note is tracked separately in
     * selectedNote.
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
        adapter.P(this::onItemClick);
        adapter.R(this::onItemLongClick);
        loadNotes();
        adapter.I(R.layout.memo_empty_layout);
    }

    private void onAddClick(View view) {
        pendingAction = 1;
        showAd();
    }

    private void onItemClick(e.e.a.a.a.a adapter, View view, int pos) {
        // Only remembers the note. handlePendingAction opens it.
        selectedNote = this.adapter.v(pos);
        showAd();
    }

    private boolean onItemLongClick(e.e.a.a.a.a adapter, View itemView, final int position) {
        b.b_2 builder = new b.b_2(activity);
        builder.t("提示：");
        builder.A("确定要删除该记录吗？");
        builder.c("取消", (dialog, index) -> dialog.dismiss());
        builder.b(0, "删除", 2, (dialog, index) -> deleteNote(position, dialog, index));
        builder.u();
        return true;
    }

    private void deleteNote(int position, b dialog, int index) {
        // The row is deleted from the database by id first, then removed from the adapter at the
        // same position, so storage and list stay aligned.
        LitePal.delete(NoteWriteModel.class, adapter.v(position).getId());
        adapter.H(position);
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    private void loadNotes() {
        // "id desc" puts the most recently inserted notes first.
        notes = LitePal.order("id desc").find(NoteWriteModel.class);
        adapter.L(notes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so notes written in NoteWriteActivity show up on return.
        loadNotes();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        rv.post(this::handlePendingAction);
    }

    private void handlePendingAction() {
        // An add wins: if both are set, only the new-note screen opens.
        if (pendingAction == 1) {
            startActivity(new Intent(context, NoteWriteActivity.class));
        } else if (selectedNote != null) {
            NoteWriteActivity.companion.start(context, selectedNote);
        }
        // Both are cleared after handling, so a later onViewReady does not repeat the action.
        selectedNote = null;
        pendingAction = -1;
    }
}
