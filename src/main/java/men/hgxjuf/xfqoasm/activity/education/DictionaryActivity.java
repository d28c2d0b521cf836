/*
 * Looks up a typed Chinese word when Enter is pressed, but only after an ad has been shown and
 * closed. The key handler records a pending view and calls showAd. onAdClosed then posts
 * runPendingSearch, which reads the input and starts a background thread. That thread queries
 * DictionaryLookup and, if it gets any entries, switches back to the main thread to render the
 * first one with showEntry. Views are reached through findView, which caches each lookup by id.
 */
package men.hgxjuf.xfqoasm.activity.education;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import men.study.app.ViewIds;
import men.study.app.ad.BaseActivity;
import men.study.app.data.DictionaryLookup;
import chinese.dict.data.model.DictionaryEntry;

import app.study.translate.notes.R;

public final class DictionaryActivity extends BaseActivity {
    /**
     * Cache filled lazily by findView, keyed by view id.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * Non-null only between an Enter press and the next ad close, marking that a search is
     * waiting.
     */
    private View pendingView;
    private View headerView;

    // Runs the search queued by the Enter key once the ad has been closed.
    private static final void runPendingSearch(DictionaryActivity host) {
        // If the ad closed for any other reason, this is null and no search runs.
        if (host.pendingView != null) {
            // The input is read here, on the main thread, and handed to the lookup.
            String word = ((EditText) host.findView(ViewIds.dictionaryInput)).getText().toString();
            if (!TextUtils.isEmpty(word)) {
                // The lookup runs off the main thread; only its result touches views.
                new Thread(() -> fetchDefinition(host, word)).start();
            } else {
                // Empty input blanks both text views instead of searching.
                host.showEntry(null);
            }
        }
        // Cleared whether or not a search ran, so one Enter press gives at most one search.
        host.pendingView = null;
        host.headerView = null;
    }

    private static final void fetchDefinition(DictionaryActivity host, String word) {
        List<DictionaryEntry> list = DictionaryLookup.search(word);
        // An empty result returns without touching the UI, so the previous entry stays on screen.
        if (list.size() > 0) {
            // Views may only be changed on the main thread, so the result is passed back there.
            host.runOnUiThread(() -> showFirstResult(host, list));
        }
    }

    private static final void showFirstResult(DictionaryActivity host, List<DictionaryEntry> list) {
        host.showEntry(list.get(0));
    }

    private static final void onBackClick(DictionaryActivity host, View view) {
        host.finish();
    }

    private static final boolean onSearchKey(DictionaryActivity host, View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN queues, so one press queues once rather than again on key up. Returning
        // false still lets the EditText handle the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            host.pendingView = view;
            host.showAd();
        }
        return false;
    }

    private static final void onClearClick(DictionaryActivity host, View view) {
        ((EditText) host.findView(ViewIds.dictionaryInput)).setText("");
    }

    /**
     * A null entry blanks both fields. Otherwise the first label is written with setText and the
     * rest are appended, so each search replaces the old text rather than adding to it. The
     * radicals line is skipped when it is empty, and a blank line separates the fields from the
     * explanation.
     */
    private final void showEntry(DictionaryEntry entry) {
        if (entry == null) {
            ((TextView) findView(ViewIds.dictionaryWord)).setText("");
            ((TextView) findView(ViewIds.dictionaryDetail)).setText("");
            return;
        }
        ((TextView) findView(ViewIds.dictionaryWord)).setText(entry.getWord());
        ((TextView) findView(ViewIds.dictionaryDetail)).setText("拼音：");
        ((TextView) findView(ViewIds.dictionaryDetail)).append(entry.getPinyin());
        ((TextView) findView(ViewIds.dictionaryDetail)).append("\n");
        ((TextView) findView(ViewIds.dictionaryDetail)).append("笔画：");
        ((TextView) findView(ViewIds.dictionaryDetail)).append(entry.getStrokes());
        ((TextView) findView(ViewIds.dictionaryDetail)).append("\n");
        ((TextView) findView(ViewIds.dictionaryDetail)).append("繁体：");
        ((TextView) findView(ViewIds.dictionaryDetail)).append(entry.getTraditional());
        ((TextView) findView(ViewIds.dictionaryDetail)).append("\n");
        if (!TextUtils.isEmpty(entry.getRadicals())) {
            ((TextView) findView(ViewIds.dictionaryDetail)).append("部首：");
            ((TextView) findView(ViewIds.dictionaryDetail)).append(entry.getRadicals());
            ((TextView) findView(ViewIds.dictionaryDetail)).append("\n");
        }
        ((TextView) findView(ViewIds.dictionaryDetail)).append("\n");
        ((TextView) findView(ViewIds.dictionaryDetail)).append(entry.getExplanation());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_education_dictionary;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("新华词典");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        ((EditText) findView(ViewIds.dictionaryInput)).setOnKeyListener((view, i, event) -> onSearchKey(this, view, i, event));
        ((QMUIAlphaImageButton) findView(ViewIds.clearButton)).setOnClickListener(view -> onClearClick(this, view));
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findView(ViewIds.topBar)).post(() -> runPendingSearch(this));
    }

    /**
     * Returns the cached view, or finds it with findViewById and caches it. A missing id returns
     * null and is not cached, so it is searched for again on the next call.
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
