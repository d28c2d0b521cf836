/*
 * Plain record of one dictionary entry, filled in by Gson from the bundled dictionary data; it has
 * no setters, so its fields are set only by that reflection.
 */
package chinese.dict.data.model;

/**
 * A dictionary entry; radicals is empty for a character that has none.
 */
public class DictionaryEntry {
    /**
     * The key that DictionaryLookup.search matches with exact equals, so every entry in the data
     * needs one.
     */
    private String word;
    private String pinyin;
    private String strokes;
    private String traditional;
    private String radicals;
    private String explanation;

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getStrokes() {
        return strokes;
    }

    public String getTraditional() {
        return traditional;
    }

    public String getRadicals() {
        return radicals;
    }

    public String getExplanation() {
        return explanation;
    }
}
