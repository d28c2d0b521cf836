/*
 * Looks up PageFragment's pager and type list by id and assigns them to its fields. Either lookup
 * throws at bind time if the id is missing or the view has another type. No click listeners are
 * bound here.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import moh.vmbi.qbba.jppqy.R;

public class PageFragment_ViewBinding implements Unbinder {
    public PageFragment_ViewBinding(PageFragment target, View source) {
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);

        target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Nothing to release here.
    }
}
