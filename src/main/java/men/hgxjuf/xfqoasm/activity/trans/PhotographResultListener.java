/*
 * Turns a saved photo path into the camera screen's next step. With type 0 it returns the path to
 * the caller as a result; otherwise it opens picture translation with the screen's current
 * languages. It closes the camera screen either way.
 */
package men.hgxjuf.xfqoasm.activity.trans;

import android.app.Activity;
import android.content.Intent;

import men.hgxjuf.xfqoasm.camera.PhotoCapture;

public final class PhotographResultListener implements PhotoCapture.PhotoListener {
    final int type;
    final TranslatePhotographActivity activity;

    PhotographResultListener(int type, TranslatePhotographActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onPhotoSaved(String picturePath) {
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("picturePath", picturePath);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // The languages are read when the photo is saved, so any picker changes made after the
            // camera opened still apply.
            TranslatePictureActivity.companion.launch(TranslatePhotographActivity.getContext(activity), picturePath,
                    TranslatePhotographActivity.getSourceLang(activity), TranslatePhotographActivity.getTargetLang(activity));
        }
        activity.finish();
    }
}
