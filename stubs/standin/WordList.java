package standin;

import java.util.List;
import java.util.Map;

/**
 * The stand-in dictionary site's words and their meanings.
 */
final class WordList {
    static final Map<String, List<String>> MEANINGS = Map.of(
            "apple", List.of("n. 苹果", "n. 苹果树"),
            "book", List.of("n. 书，书籍", "v. 预订"),
            "run", List.of("v. 跑，奔跑", "v. 经营，管理", "n. 跑步"),
            "ice cream", List.of("n. 冰淇淋"));

    private WordList() {
    }
}
