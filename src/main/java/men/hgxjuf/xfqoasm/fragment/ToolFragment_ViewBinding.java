/*
 * Binds ToolFragment's ad container and wires the qib1 and qib2 buttons to its onClick, which
 * picks the tool from the view id. A missing id throws at bind time. The debouncing listeners drop
 * a second tap that lands before the first has been handled, so a quick double tap reaches onClick
 * only once.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import moh.vmbi.qbba.jppqy.R;

public class ToolFragment_ViewBinding implements Unbinder {
    public ToolFragment_ViewBinding(final ToolFragment target, View source) {
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release here.
    }
}
