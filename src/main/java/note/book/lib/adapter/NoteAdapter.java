/*
 * Binds each NoteWriteModel to a row. The image view's visibility is set on every bind because
 * rows are recycled, so a reused row never keeps the previous note's picture.
 */
package note.book.lib.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.study.translate.notes.R;

import note.book.lib.model.NoteWriteModel;

/**
 * A note's row: title, content, time, and its image when it has one.
 */
public class NoteAdapter extends BaseQuickAdapter<NoteWriteModel, BaseViewHolder> {

    public NoteAdapter() {
        super(R.layout.item_note);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoteWriteModel item) {
        holder.setText(R.id.noteTitle, item.getTitle())
                .setText(R.id.noteContent, item.getContent())
                .setText(R.id.noteTime, item.getTime());
        ImageView image = holder.getView(R.id.noteImage);
        // TextUtils.isEmpty covers both a null path and a zero-length one.
        boolean hasImage = !TextUtils.isEmpty(item.getImg());
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            // Glide tied to the view cancels the load when the view detaches and replaces the
            // earlier request when the row is rebound.
            Glide.with(image).load(item.getImg()).into(image);
        }
    }
}
