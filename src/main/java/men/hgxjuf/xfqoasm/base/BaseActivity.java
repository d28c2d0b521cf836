/*
 * Keeps at most one loading dialog: showLoading first dismisses any current one, and hideLoading
 * can be called repeatedly because it clears the field after dismissing.
 */
package men.hgxjuf.xfqoasm.base;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Root of the app's activities: the loading tip shown during camera, translation and export
 * work.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private QMUITipDialog loading;

    public void showLoading(String tip) {
        // Without this, a second showLoading would leave the first dialog on screen with no
        // reference left to dismiss it.
        hideLoading();
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
