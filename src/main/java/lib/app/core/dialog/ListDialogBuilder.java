/*
 * Thin adapter over LanguageDialogBuilder: the constructor, setItems and show each forward
 * straight to the parent's constructor, setLanguages and showDialog, with no state or checks of
 * their own.
 */
package lib.app.core.dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import translate.recognize.lib.dialog.LanguageDialogBuilder;
import translate.recognize.lib.model.LanguageModel;

/**
 * The language list dialog under the names TransFragment uses.
 */
public class ListDialogBuilder extends LanguageDialogBuilder {

    public ListDialogBuilder(Context context) {
        super(context);
    }

    public void setItems(List<LanguageModel> items, DialogInterface.OnClickListener listener) {
        setLanguages(items, listener);
    }

    public void show() {
        showDialog();
    }
}
