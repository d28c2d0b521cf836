/*
 * Maps getLayoutRes onto the parent's getLayoutId, so subclasses only name their layout and the
 * parent's onCreate still builds the screen. mContext and mActivity repeat this instance under
 * these names.
 */
package men.study.app.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import ad.AdStandIn;

/**
 * A screen built from getLayoutRes and initViews; showAd shows an interstitial ad and onAdClosed
 * runs once it is closed.
 */
public abstract class BaseActivity extends men.hgxjuf.xfqoasm.ad.BaseActivity {
    protected Context mContext = this;
    protected Activity mActivity = this;

    protected abstract int getLayoutRes();

    @Override
    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected void showAd() {
        // onAdClosed is passed as the close callback and does nothing unless a subclass overrides
        // it.
        AdStandIn.showInterstitial(this, this::onAdClosed);
    }

    protected void onAdClosed() {
    }

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
