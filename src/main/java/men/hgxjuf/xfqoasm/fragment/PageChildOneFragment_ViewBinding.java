/*
 * Binds PageChildOneFragment's ad container and sends clicks on the bg and qib_start views to its
 * onClick, which records the id for later use. Each lookup throws at bind time if its id is
 * missing from the layout. The debouncing listeners drop a repeat tap that lands before the
 * previous one has been handled.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import moh.vmbi.qbba.jppqy.R;

public class PageChildOneFragment_ViewBinding implements Unbinder {
    public PageChildOneFragment_ViewBinding(final PageChildOneFragment target, View source) {
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);

        View view;
        // Both views share one handler, and onClick tells them apart only by view id.
        view = Utils.findRequiredView(source, R.id.bg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_start, "method 'onClick'");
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
