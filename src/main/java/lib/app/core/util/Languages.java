/*
 * Non-instantiable facade whose two methods return LanguageData's from and to lists directly, with
 * no copying, filtering or caching of their own.
 */
package lib.app.core.util;

import java.util.List;

import translate.recognize.lib.data.LanguageData;
import translate.recognize.lib.model.LanguageModel;

/**
 * The language lists of LanguageData under the names TransFragment uses.
 */
public final class Languages {
    private Languages() {
    }

    public static List<LanguageModel> sourceLanguages() {
        return LanguageData.getFromLanguages();
    }

    public static List<LanguageModel> targetLanguages() {
        return LanguageData.getToLanguages();
    }
}
