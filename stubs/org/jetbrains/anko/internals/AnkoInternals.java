package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

/**
 * Stand-in for Anko's startActivity helper (not served here): starts the activity with the pairs
 * as extras (the app passes int and String values).
 */
public class AnkoInternals {

    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            if (param.getSecond() instanceof Integer) {
                intent.putExtra(param.getFirst(), (Integer) param.getSecond());
            } else {
                intent.putExtra(param.getFirst(), (String) param.getSecond());
            }
        }
        context.startActivity(intent);
    }
}
