/*
 * Re-exposes resource ids from moh.vmbi.qbba.jppqy.R as constants in this package, so the
 * translation screens can refer to them without importing that R class.
 */
package men.hgxjuf.xfqoasm;

import moh.vmbi.qbba.jppqy.R;

/**
 * The view ids that TransFragment and the trans screens look up.
 */
public final class ViewIds {
    /**
     * Each constant holds the same value as the R.id field it names, so findViewById with either
     * one finds the same view.
     */
    public static final int adContainer = R.id.adContainer;
    public static final int clearButton = R.id.clearButton;
    public static final int copyButton = R.id.copyButton;
    public static final int inputEdit = R.id.inputEdit;
    public static final int resultText = R.id.resultText;
    public static final int shareButton = R.id.shareButton;
    public static final int sourceLangView = R.id.sourceLangView;
    public static final int swapButton = R.id.swapButton;
    public static final int targetLangView = R.id.targetLangView;
    public static final int translateButton = R.id.translateButton;
    /**
     * The remaining ids keep their layouts' snake_case names unchanged.
     */
    public static final int ad_container1 = R.id.ad_container1;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int photo_view = R.id.photo_view;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_exchange = R.id.qib_exchange;
    public static final int qib_export = R.id.qib_export;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_photograph = R.id.qib_photograph;
    public static final int qib_start = R.id.qib_start;
    public static final int qtv_language_from = R.id.qtv_language_from;
    public static final int qtv_language_to = R.id.qtv_language_to;
    public static final int rl_photograph = R.id.rl_photograph;
    public static final int texture_view = R.id.texture_view;
    public static final int tv_permission = R.id.tv_permission;
}
