package ad;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK (ads are not rebuilt): no ad shows. An interstitial reports itself
 * closed at once, and feed and banner containers stay empty.
 */
public final class AdStandIn {
    private AdStandIn() {
    }

    public static void showInterstitial(Activity activity, Runnable onClosed) {
        onClosed.run();
    }

    public static void loadFeed(FrameLayout container) {
    }

    public static void loadBanner(FrameLayout container) {
    }
}
