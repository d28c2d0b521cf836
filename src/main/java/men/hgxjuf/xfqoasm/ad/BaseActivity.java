/*
 * Template for screens: onCreate optionally goes fullscreen, sets the layout and then runs
 * initViews, so the window flag is set before the content and the views exist when initViews runs.
 * context and activity both refer to this instance and are kept for subclasses.
 */
package men.hgxjuf.xfqoasm.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ad.AdStandIn;

import men.hgxjuf.xfqoasm.base.BaseAppActivity;

/**
 * A screen built from getLayoutId and initViews, with the ad containers it fills through showAd.
 */
public abstract class BaseActivity extends BaseAppActivity {
    protected Context context = this;
    protected BaseAppActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected boolean isFullscreen() {
        return false;
    }

    protected void showAd(FrameLayout bannerContainer, FrameLayout feedContainer) {
        AdStandIn.loadBanner(bannerContainer);
        AdStandIn.loadFeed(feedContainer);
    }
}
