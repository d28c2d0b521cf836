/*
 * Local web page viewer: start passes a type extra, initViews reads it to pick both the title and
 * the asset file, and the WebView's progress callback drives the progress bar. Any type other than
 * 1, including a missing extra, shows the privacy policy.
 */
package men.hgxjuf.xfqoasm.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import men.hgxjuf.xfqoasm.ad.BaseActivity;
import men.hgxjuf.xfqoasm.view.ProgressView;

import moh.vmbi.qbba.jppqy.R;

/**
 * Shows the privacy policy (type 0) or the user agreement (type 1) from the app's assets, with the
 * load progress in a ProgressView that hides when the page is done.
 */
public class PrivacyActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews() {
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(agreement ? "用户协议" : "隐私政策");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        ProgressView progressView = findViewById(R.id.progressView);
        WebView webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressView.setProgress(newProgress);
                // Progress runs from 0 to 100; at 100 the bar is taken out of the layout with
                // GONE, and a later reload below 100 shows it again.
                progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(agreement ? "file:///android_asset/user_agreement.html" : "file:///android_asset/privacy_policy.html");
    }
}
