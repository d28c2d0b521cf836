/*
 * SpUtils bound to a preference name the caller chooses; onLimitReached wipes every key under that
 * name through clear, not just one counter.
 */
package lib.app.core.util;

import android.content.Context;

import com.quexin.pickmedialib.utils.SpUtils;

/**
 * A named preference store; when the usage limit is reached the whole store is cleared.
 */
public class LocalStore extends SpUtils {

    public LocalStore(Context context, String name) {
        super(context, name);
    }

    public void onLimitReached() {
        clear();
    }
}
