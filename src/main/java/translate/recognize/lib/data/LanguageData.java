/*
 * Keeps the fixed language lists for the pickers: nine targets, and the same nine as sources
 * behind an auto-detect entry. The getters return the shared lists themselves.
 */
package translate.recognize.lib.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import translate.recognize.lib.model.LanguageModel;

/**
 * The languages offered, with the translation service's codes. Only the source side has "auto".
 */
public final class LanguageData {
    private static final List<LanguageModel> TO = Arrays.asList(
            new LanguageModel("zh", "中文"), new LanguageModel("en", "英语"), new LanguageModel("jp", "日语"),
            new LanguageModel("kor", "韩语"), new LanguageModel("fra", "法语"), new LanguageModel("de", "德语"),
            new LanguageModel("ru", "俄语"), new LanguageModel("spa", "西班牙语"), new LanguageModel("cht", "繁体中文"));
    /**
     * Copied rather than reused because the Arrays.asList list behind TO is fixed-size and rejects
     * add.
     */
    private static final List<LanguageModel> FROM = new ArrayList<>(TO);

    static {
        // Inserted at 0, so FROM index i matches TO index i - 1.
        FROM.add(0, new LanguageModel("auto", "自动检测"));
    }

    private LanguageData() {
    }

    public static List<LanguageModel> getFromLanguages() {
        return FROM;
    }

    public static List<LanguageModel> getToLanguages() {
        return TO;
    }
}
