/*
 * Immutable pair of a service language code and the title shown for it, set once by the
 * constructor.
 */
package translate.recognize.lib.model;

/**
 * A language the services translate: its code and the title shown to the user.
 */
public class LanguageModel {
    private final String code;
    private final String title;

    public LanguageModel(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
