/*
 * Tools page with a feed ad whose two buttons open DictionaryActivity or WordQueryActivity after
 * an ad. onClick stores the tapped id and calls showAd. onViewReady then posts openPendingTool,
 * which maps the id to an activity class, opens it through openActivity and clears the id.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import men.hgxjuf.xfqoasm.activity.education.DictionaryActivity;
import men.hgxjuf.xfqoasm.activity.education.WordQueryActivity;
import men.hgxjuf.xfqoasm.ad.AdFragment;

import moh.vmbi.qbba.jppqy.R;

public class ToolFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * -1 means no tool has been requested.
     */
    private int pendingViewId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void initView() {
        loadFeedAd(flFeed);
    }

    @OnClick
    public void onClick(View view) {
        pendingViewId = view.getId();
        showAd();
    }

    @Override
    protected void onViewReady() {
        flFeed.post(this::openPendingTool);
    }

    private void openPendingTool() {
        if (pendingViewId != -1) {
            Class<?> target;
            // Ids other than qib1 and qib2 map to null and open nothing.
            switch (pendingViewId) {
                case R.id.qib1:
                    target = DictionaryActivity.class;
                    break;
                case R.id.qib2:
                    target = WordQueryActivity.class;
                    break;
                default:
                    target = null;
                    break;
            }
            if (target != null) {
                openActivity(target);
            }
        }
        // The id is cleared even when nothing matched, so each tap opens at most one screen.
        pendingViewId = -1;
    }
}
