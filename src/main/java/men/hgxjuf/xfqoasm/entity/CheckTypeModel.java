/*
 * Immutable title holder; getMemeType builds a new list on every call, so one caller can change
 * its list without affecting others.
 */
package men.hgxjuf.xfqoasm.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A translation type button of PageFragment's grid.
 */
public class CheckTypeModel {
    private final String title;

    public CheckTypeModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * In the order of PageFragment's pages: text, then photo.
     */
    public static List<CheckTypeModel> getMemeType() {
        List<CheckTypeModel> types = new ArrayList<>();
        types.add(new CheckTypeModel("文本翻译"));
        types.add(new CheckTypeModel("拍照翻译"));
        return types;
    }
}
