/*
 * Static accessors over the private "ad_settings" preferences file; they go through
 * App.getInstance, so they need the application to exist already.
 */
package men.hgxjuf.xfqoasm.ad;

import android.content.Context;
import android.content.SharedPreferences;

import men.hgxjuf.xfqoasm.App;

/**
 * The user's choice of personalized ads, kept in the app's preferences; on until turned off.
 */
public final class PersonalizedAdSettings {
    private PersonalizedAdSettings() {
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return preferences().getBoolean("personalized", true);
    }

    public static void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but a following isEnabled already sees the new
        // value.
        preferences().edit().putBoolean("personalized", enabled).apply();
    }
}
