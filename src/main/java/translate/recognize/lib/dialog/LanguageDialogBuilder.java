/*
 * Builds a QMUI menu dialog with one item per language, in list order, so the index a click
 * reports is the position in the list that was set. setLanguages must run before showDialog. Each
 * showDialog builds and shows a fresh dialog from the current list and listener.
 */
package translate.recognize.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import translate.recognize.lib.model.LanguageModel;

/**
 * A list dialog of languages. A click goes to the listener with the item's index; the dialog stays
 * open until the listener dismisses it.
 */
public class LanguageDialogBuilder {
    private final Context context;
    private List<LanguageModel> languages;
    private DialogInterface.OnClickListener listener;

    public LanguageDialogBuilder(Context context) {
        this.context = context;
    }

    public void setLanguages(List<LanguageModel> languages, DialogInterface.OnClickListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    public void showDialog() {
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(context);
        for (LanguageModel language : languages) {
            builder.addItem(language.getTitle(), listener);
        }
        builder.show();
    }
}
