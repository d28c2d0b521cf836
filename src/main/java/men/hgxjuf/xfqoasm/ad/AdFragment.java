/*
 * Base page that inflates getLayoutId without attaching it, binds the ButterKnife fields and then
 * calls initView, so subclasses can use bound views from initView onward. It keeps the host
 * context and activity for helpers such as openActivity. Ads are delegated to AdStandIn, and the
 * interstitial's close callback flows through onAdFinished to onViewReady; subclasses may override
 * either.
 */
package men.hgxjuf.xfqoasm.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ad.AdStandIn;

import butterknife.ButterKnife;

import men.hgxjuf.xfqoasm.base.BaseFragment;

/**
 * A page built from getLayoutId and initView, with its views bound by ButterKnife. showAd shows an
 * interstitial ad; when it is closed, onAdFinished runs, which by default calls onViewReady.
 */
public abstract class AdFragment extends BaseFragment {
    protected Context context;
    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // requireActivity is called in onAttach, once a host exists, so activity is set before
        // showAd or openActivity can run.
        this.activity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the fragment manager adds the view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void loadFeedAd(FrameLayout container) {
        AdStandIn.loadFeed(container);
    }

    protected void showBanner(FrameLayout container) {
        AdStandIn.loadBanner(container);
    }

    protected void showAd() {
        AdStandIn.showInterstitial(activity, this::onAdFinished);
    }

    protected void onAdFinished() {
        onViewReady();
    }

    protected void onViewReady() {
    }

    protected void showTip(FrameLayout container, String tip) {
        Toast.makeText(container.getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    protected void openActivity(Class<?> target) {
        startActivity(new Intent(context, target));
    }
}
