/*
 * Drives a translation screen where typed text is translated from a source language code to a
 * target language code, and the result is shown, copied or shared. Every button except the source
 * picker and clear first stores an action code in actionMode and calls showAd. The action itself
 * is carried out only in handleAction, which onAdFinished posts to the ad container's message
 * queue. translate is the one path to Translator: it checks a stored usage count against a limit
 * and hands the result to showResult. Views are fetched through findCachedView, whose cache
 * onDestroyView empties.
 */
package men.hgxjuf.xfqoasm.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import lib.app.core.dialog.ListDialogBuilder;
import lib.app.core.util.Languages;
import lib.app.core.util.LocalStore;

import men.hgxjuf.xfqoasm.App;
import men.hgxjuf.xfqoasm.ViewIds;
import men.hgxjuf.xfqoasm.ad.AdFragment;
import men.hgxjuf.xfqoasm.ad.AdConfig;
import men.hgxjuf.xfqoasm.util.ShareHelper;
import men.hgxjuf.xfqoasm.camera.Translator;

import moh.vmbi.qbba.jppqy.R;

import translate.recognize.lib.model.LanguageModel;

public final class TransFragment extends AdFragment {
    // Action run once the ad is done: 1 copy, 2 pick target language, 3 share, 4 swap languages, 5 translate
    private int actionMode;
    /**
     * Maps view ids to views already found in the current view hierarchy; entries are valid only
     * until onDestroyView clears the map.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Starts as "auto", the one source code for which handleAction refuses to swap languages.
     */
    private String sourceLang = "auto";
    private String targetLang = "en";
    /**
     * Copy of the result taken when copy or share is clicked, so handleAction acts on what was
     * shown at the click.
     */
    private String resultText = "";

    private void bindListeners() {
        // The source picker opens its dialog at once, while the target picker goes through showAd
        // with actionMode 2.
        findCachedView(ViewIds.sourceLangView).setOnClickListener(view -> TransFragment.openSourceDialog(this, view));
        findCachedView(ViewIds.targetLangView).setOnClickListener(view -> TransFragment.openTargetDialog(this, view));
        findCachedView(ViewIds.swapButton).setOnClickListener(view -> TransFragment.onSwapClick(this, view));
        findCachedView(ViewIds.copyButton).setOnClickListener(view -> TransFragment.onCopyClick(this, view));
        findCachedView(ViewIds.shareButton).setOnClickListener(view -> TransFragment.onShareClick(this, view));
        findCachedView(ViewIds.translateButton).setOnClickListener(view -> TransFragment.onTranslateClick(this, view));
        findCachedView(ViewIds.clearButton).setOnClickListener(view -> TransFragment.onClearClick(this, view));
    }

    private static void onSourceSelected(TransFragment fragment, DialogInterface dialog, int which) {
        // which indexes the list the dialog was built from in openSourceDialog, so both must come
        // from Languages.sourceLanguages().
        LanguageModel language = Languages.sourceLanguages().get(which);
        boolean sameLanguage = Objects.equals(fragment.targetLang, language.getCode());
        // Picking the code already used as target shows a toast and leaves the dialog open so
        // another language can be chosen.
        if (sameLanguage) {
            Toast.makeText(fragment.context, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            fragment.sourceLang = language.getCode();
            ((TextView) fragment.findCachedView(ViewIds.sourceLangView)).setText(language.getTitle());
            // A new language re-runs the translation on the current input at once.
            fragment.translate();
        }
    }

    private static void onClearClick(TransFragment fragment, View view) {
        ((EditText) fragment.findCachedView(ViewIds.inputEdit)).setText("");
    }

    private static void onSwapClick(TransFragment fragment, View view) {
        fragment.actionMode = 4;
        fragment.showAd();
    }

    private static void onCopyClick(TransFragment fragment, View view) {
        // Reads the result view now; handleAction tests this copy for emptiness.
        fragment.resultText = ((TextView) fragment.findCachedView(ViewIds.resultText)).getText().toString();
        fragment.actionMode = 1;
        fragment.showAd();
    }

    private static void onShareClick(TransFragment fragment, View view) {
        fragment.resultText = ((TextView) fragment.findCachedView(ViewIds.resultText)).getText().toString();
        fragment.actionMode = 3;
        fragment.showAd();
    }

    private static void onTranslateClick(TransFragment fragment, View view) {
        fragment.actionMode = 5;
        fragment.showAd();
    }

    private static void openTargetDialog(TransFragment fragment, View view) {
        fragment.actionMode = 2;
        fragment.showAd();
    }

    private static void onTargetSelected(TransFragment fragment, DialogInterface dialog, int which) {
        LanguageModel language = Languages.targetLanguages().get(which);
        boolean sameLanguage = Objects.equals(fragment.sourceLang, language.getCode());
        if (sameLanguage) {
            Toast.makeText(fragment.context, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            fragment.targetLang = language.getCode();
            ((TextView) fragment.findCachedView(ViewIds.targetLangView)).setText(language.getTitle());
            fragment.translate();
        }
    }

    private void translate() {
        CharSequence content = ((EditText) this.findCachedView(ViewIds.inputEdit)).getText();
        String inputText = content.toString();
        // Empty input clears the result and never reaches the limit check or Translator.
        boolean isEmpty = inputText.length() == 0;
        if (isEmpty) {
            ((TextView) this.findCachedView(ViewIds.resultText)).setText("");
        } else {
            // The limit comes as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            String times = AdConfig.getTimesLimit();
            LocalStore store = new LocalStore(this.activity, "sp");
            if (TextUtils.isEmpty(times)) {
                // No configured limit: fall back to 20
                int count = store.getInt("times", 1);
                boolean reached = count >= 20;
                if (reached) {
                    store.onLimitReached();
                    return;
                }
            } else {
                // Example: times "3" and a stored count of 3 gives 3 >= 3, so onLimitReached runs
                // and nothing is translated; a count of 2 goes on to Translator.
                int count = store.getInt("times", 1);
                int limit = Integer.parseInt(times);
                boolean reached = count >= limit;
                if (reached) {
                    store.onLimitReached();
                    return;
                }
            }

            // The language codes are read at call time, and the callback writes the result into
            // the result view through showResult.
            Translator.translate(this, inputText, this.sourceLang, this.targetLang, result -> TransFragment.showResult(this, result));
        }
    }

    private static void openSourceDialog(TransFragment fragment, View view) {
        ListDialogBuilder builder = new ListDialogBuilder(fragment.getContext());
        builder.setItems(Languages.sourceLanguages(), (dialog, which) -> TransFragment.onSourceSelected(fragment, dialog, which));
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baidu_trans;
    }

    private static void showResult(TransFragment fragment, String result) {
        ((TextView) fragment.findCachedView(ViewIds.resultText)).setText(result);
    }

    @Override
    protected void initView() {
        // The banner uses the same container that showTip and onAdFinished use.
        this.showBanner((FrameLayout) this.findCachedView(ViewIds.adContainer));
        this.bindListeners();
    }

    private static void handleAction(TransFragment fragment) {
        FrameLayout container;
        String message;
        // 0 (the start value) and -1 do nothing; cases 1 and 3 fall through to showTip only when
        // there is nothing to copy or share.
        switch (fragment.actionMode) {
            case -1:
                return;
            case 1:
                boolean canCopy = fragment.resultText.length() > 0;
                if (canCopy) {
                    App.getInstance().copyText(fragment.resultText);
                    return;
                }

                container = (FrameLayout) fragment.findCachedView(ViewIds.adContainer);
                message = "没有可以复制的内容";
                break;
            case 2:
                ListDialogBuilder builder = new ListDialogBuilder(fragment.activity);
                builder.setItems(Languages.targetLanguages(), (dialog, which) -> TransFragment.onTargetSelected(fragment, dialog, which));
                builder.show();
                return;
            case 3:
                boolean canShare = fragment.resultText.length() > 0;
                if (canShare) {
                    ShareHelper.shareText(fragment.activity, fragment.resultText);
                    return;
                }

                container = (FrameLayout) fragment.findCachedView(ViewIds.adContainer);
                message = "没有可以分享的内容";
                break;
            case 4:
                // While sourceLang is "auto" the swap is refused and a tip is shown instead.
                boolean isAuto = Objects.equals(fragment.sourceLang, "auto");
                if (isAuto) {
                    fragment.showTip((FrameLayout) fragment.findCachedView(ViewIds.adContainer), "自动模式下不能进行转换");
                    return;
                }

                // Codes and visible titles are both exchanged: source "zh", target "en" becomes
                // source "en", target "zh", and the input is translated again.
                String oldSource = fragment.sourceLang;
                String sourceTitle = ((TextView) fragment.findCachedView(ViewIds.sourceLangView)).getText().toString();
                ((TextView) fragment.findCachedView(ViewIds.sourceLangView)).setText(((TextView) fragment.findCachedView(ViewIds.targetLangView)).getText());
                ((TextView) fragment.findCachedView(ViewIds.targetLangView)).setText(sourceTitle);
                fragment.sourceLang = fragment.targetLang;
                fragment.targetLang = oldSource;
                fragment.translate();
                return;
            case 5:
                fragment.translate();
                return;
            default:
                return;
        }

        // Reached only from cases 1 and 3 with an empty resultText, which are the only paths that
        // set container and message.
        fragment.showTip(container, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy so a recreated view is looked up afresh.
        clearViewCache();
    }

    @Override
    protected void onAdFinished() {
        // Posting runs handleAction on the main thread after the current work, using the
        // actionMode set by the last button pressed.
        this.findCachedView(ViewIds.adContainer).post(() -> TransFragment.handleAction(this));
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Looks up a view by id under getView() and caches hits; returns null before the view exists
     * or after it is gone, and misses are not cached, so a later call tries again.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
