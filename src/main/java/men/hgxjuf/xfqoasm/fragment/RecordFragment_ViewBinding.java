/*
 * Assigns RecordFragment's list, top bar, add button and ad container from the inflated layout by
 * id. Each lookup throws at bind time if the id is missing or the view has the wrong type. No
 * click listeners are attached here, because RecordFragment sets its own in initView.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import moh.vmbi.qbba.jppqy.R;

public class RecordFragment_ViewBinding implements Unbinder {
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);

        target.qibStart = Utils.findRequiredViewAsType(source, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);

        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Nothing to release here.
    }
}
