/*
 * Looks up a word on a web dictionary page after an ad closes, then shows the page's list items as
 * styled text. Enter queues the query and shows the ad. onAdClosed posts runPendingQuery, which
 * shows a loading indicator and starts a background fetch. fetchPage downloads and parses the page
 * with Jsoup, stores the word and the extracted HTML in fields, and posts success or failure back
 * to the main thread. On success, showResult renders those fields. Views come through the caching
 * findView.
 */
package men.hgxjuf.xfqoasm.activity.education;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import men.study.app.ViewIds;
import men.study.app.ad.BaseActivity;

import app.study.translate.notes.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class WordQueryActivity extends BaseActivity {
    public Map<Integer, View> views = new LinkedHashMap<>();
    private String word = "";
    private String queryText;
    /**
     * Written by the fetch thread before onQuerySuccess is posted, then read by showResult on the
     * main thread.
     */
    private String resultHtml = "";
    private View pendingView;
    private View headerView;

    // Runs the query queued by the Enter key once the ad has been closed.
    private static final void runPendingQuery(WordQueryActivity host) {
        // Null unless Enter queued a query, so ad closes for other reasons do nothing.
        if (host.pendingView != null) {
            host.queryText = ((EditText) host.findView(ViewIds.wordInput)).getText().toString();
            // Empty input makes no request. INVISIBLE keeps the title's space while it is hidden.
            if (host.queryText.length() == 0) {
                host.findView(ViewIds.wordTitle).setVisibility(View.INVISIBLE);
                ((TextView) host.findView(ViewIds.wordResult)).setText("");
            } else {
                host.startQuery(host.queryText);
            }
        }
        // Cleared in every case, so one key press runs at most one query.
        host.pendingView = null;
        host.headerView = null;
    }

    private static final void onBackClick(WordQueryActivity host, View view) {
        host.finish();
    }

    /**
     * Returns false so the EditText still handles the key. Only ACTION_DOWN queues a query, so
     * each press counts once.
     */
    private static final boolean onSearchKey(WordQueryActivity host, View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            host.pendingView = view;
            host.showAd();
        }
        return false;
    }

    private static final void onClearClick(WordQueryActivity host, View view) {
        ((EditText) host.findView(ViewIds.wordInput)).setText("");
    }

    /**
     * The loading indicator goes up before the thread starts; both the success and failure paths
     * hide it.
     */
    private final void startQuery(String str) {
        showLoading("");
        new Thread(() -> fetchPage(str, this)).start();
    }

    private static final void fetchPage(String str, WordQueryActivity host) {
        try {
            // A system property can replace the base URL. URLEncoder turns spaces into '+', which
            // a URL path does not read as a space, so they become %20: "ice cream" becomes
            // "ice%20cream".
            String url = System.getProperty("word.baseUrl", "https://dict.cn/") + URLEncoder.encode(str, "UTF-8").replace("+", "%20");
            // Cleared before the request, so a failed fetch leaves no stale HTML in the field.
            host.resultHtml = "";
            Document doc = Jsoup.connect(url).get();
            System.out.println(doc.body().text());
            Elements links = doc.getElementsByTag("a");
            Iterator<Element> it = links.iterator();
            while (it.hasNext()) {
                Element link = it.next();
                // Removing href keeps each anchor's text but drops the link when the HTML is
                // rendered.
                link.removeAttr("href");
            }
            host.word = str;
            // Keeps the outer HTML of every li inside any div with class layout; the rest of the
            // page is discarded.
            String elements = doc.select("div.layout").select("li").toString();
            host.resultHtml = elements;
            host.runOnUiThread(() -> onQuerySuccess(host));
        } catch (Exception e) {
            e.printStackTrace();
            host.runOnUiThread(() -> onQueryFailed(host));
        }
    }

    private static final void onQuerySuccess(WordQueryActivity host) {
        host.showResult();
    }

    private static final void onQueryFailed(WordQueryActivity host) {
        host.hideLoading();
        Toast.makeText(host.mContext, "查询失败，请重试！", Toast.LENGTH_SHORT).show();
    }

    private final void showResult() {
        hideLoading();
        findView(ViewIds.wordTitle).setVisibility(View.VISIBLE);
        ((TextView) findView(ViewIds.wordTitle)).setText(this.word);
        String htmlData = this.resultHtml;
        ((TextView) findView(ViewIds.wordResult)).setText(Html.fromHtml(htmlData));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_education_word_query;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("单词查询");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        ((EditText) findView(ViewIds.wordInput)).setOnKeyListener((view, i, event) -> onSearchKey(this, view, i, event));
        ((QMUIAlphaImageButton) findView(ViewIds.clearButton)).setOnClickListener(view -> onClearClick(this, view));
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findView(ViewIds.topBar)).post(() -> runPendingQuery(this));
    }

    /**
     * Returns the cached view, or finds it with findViewById and caches it. A missing id returns
     * null and is not cached.
     */
    public View findView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(id);
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(id, findViewById);
            }
            view = findViewById;
        }
        return view;
    }
}
