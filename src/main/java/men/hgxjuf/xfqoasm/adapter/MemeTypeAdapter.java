/*
 * Adapter for CheckTypeModel titles with a single selected index; setSelectedPosition redraws
 * every row, so the old row loses the selected state and the new one gains it.
 */
package men.hgxjuf.xfqoasm.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import men.hgxjuf.xfqoasm.entity.CheckTypeModel;

import moh.vmbi.qbba.jppqy.R;

/**
 * The type buttons of PageFragment; the selected one shows selected.
 */
public class MemeTypeAdapter extends BaseQuickAdapter<CheckTypeModel, BaseViewHolder> {
    /**
     * Defaults to 0, so the first type shows as selected before any call.
     */
    private int selectedPosition;

    public MemeTypeAdapter(List<CheckTypeModel> data) {
        super(R.layout.item_meme_type, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CheckTypeModel item) {
        holder.setText(R.id.title, item.getTitle());
        // Compares the item's index in the data list, not the holder's adapter position.
        holder.itemView.setSelected(getItemPosition(item) == selectedPosition);
    }
}
