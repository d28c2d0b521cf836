/*
 * Page with a feed ad and two tap targets that start TranslatePhotographActivity in mode 1. A
 * click only records its view id and calls showAd. When onViewReady later fires, it posts
 * handlePendingClick, which acts on that id and then clears it.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import men.hgxjuf.xfqoasm.activity.trans.TranslatePhotographActivity;
import men.hgxjuf.xfqoasm.ad.AdFragment;

import moh.vmbi.qbba.jppqy.R;

public class PageChildOneFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * -1 means no click is pending. Only onClick sets it, and every handlePendingClick run resets
     * it.
     */
    private int pendingViewId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_child_one;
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
        // Posting runs the check on a later main-thread pass instead of inside onViewReady itself.
        flFeed.post(this::handlePendingClick);
    }

    private void handlePendingClick() {
        if (pendingViewId != -1) {
            switch (pendingViewId) {
                case R.id.bg:
                case R.id.qib_start:
                    TranslatePhotographActivity.launch(context, 1);
                    break;
                default:
                    break;
            }
        }
        // The reset sits outside the if, so an unmatched id is also cleared and never acts twice.
        pendingViewId = -1;
    }
}
