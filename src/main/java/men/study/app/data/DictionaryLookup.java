/*
 * Loads the whole dictionary once, on first use, and scans it linearly on each search; the first
 * search pays the parse cost and later ones reuse the cached list.
 */
package men.study.app.data;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import chinese.dict.data.model.DictionaryEntry;

import men.hgxjuf.xfqoasm.App;

/**
 * Looks words up in the dictionary shipped in the app's assets (dictionary.json).
 */
public final class DictionaryLookup {
    private static List<DictionaryEntry> entries;

    private DictionaryLookup() {
    }

    public static List<DictionaryEntry> search(String word) {
        List<DictionaryEntry> found = new ArrayList<>();
        for (DictionaryEntry entry : entries()) {
            // Exact, case-sensitive match on the whole word, e.g. a search with a trailing space
            // finds nothing; duplicates all come back in file order.
            if (entry.getWord().equals(word)) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * synchronized, so concurrent first searches parse the file only once.
     */
    private static synchronized List<DictionaryEntry> entries() {
        if (entries == null) {
            try (Reader reader = new InputStreamReader(App.getInstance().getAssets().open("dictionary.json"), StandardCharsets.UTF_8)) {
                entries = Arrays.asList(new Gson().fromJson(reader, DictionaryEntry[].class));
            } catch (IOException e) {
                // A missing or unreadable asset surfaces as an unchecked exception from search;
                // entries stays null, so the next call tries again.
                throw new UncheckedIOException(e);
            }
        }
        return entries;
    }
}
