/*
 * Non-instantiable holder of ad platform configuration values, read through static getters with no
 * caching or network access of their own.
 */
package men.hgxjuf.xfqoasm.ad;

/**
 * Values of the ad platform's remote configuration.
 */
public final class AdConfig {
    private AdConfig() {
    }

    /**
     * The daily translation limit set on the ad platform; the ad stand-in configures none, so this
     * is empty and the callers' fallback applies.
     */
    public static String getTimesLimit() {
        return "";
    }
}
