/*
 * Runs the camera screen for photo translation. initViews reads the launch type and wires the
 * buttons. It then starts the camera preview at once if CAMERA is already granted, or shows a
 * start button that asks for the permission and then calls openCamera. The PhotoCapture helper it
 * builds drives preview, flash and capture, and its saved-photo callback goes to
 * PhotographResultListener, which reads the chosen languages through the static getters. The
 * helper is released and cleared in onDestroy, so each handler checks it for null first.
 */
package men.hgxjuf.xfqoasm.activity.trans;

import android.Manifest;
import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.quexin.pickmedialib.utils.PermissionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import men.hgxjuf.xfqoasm.ViewIds;
import men.hgxjuf.xfqoasm.ad.BaseActivity;
import men.hgxjuf.xfqoasm.camera.PhotoCapture;

import moh.vmbi.qbba.jppqy.R;

import org.jetbrains.anko.internals.AnkoInternals;

import translate.recognize.lib.data.LanguageData;
import translate.recognize.lib.dialog.LanguageDialogBuilder;
import translate.recognize.lib.model.LanguageModel;

public final class TranslatePhotographActivity extends BaseActivity {

    /**
     * Single shared launcher; the static launch(Context,int) only forwards to it.
     */
    public static final Companion companion = new Companion();
    /**
     * These defaults hold until a picker changes them, and "auto" is also the value that blocks
     * the swap button.
     */
    private String sourceLang = "auto";
    private String targetLang = "en";

    /**
     * Null until openCamera or the granted branch of initViews builds it, and null again after
     * onDestroy.
     */
    private PhotoCapture cameraHelper;

    /**
     * These static accessors let PhotographResultListener read private state when a photo is
     * saved.
     */
    public static final String getSourceLang(TranslatePhotographActivity activity) {
        return activity.sourceLang;
    }

    public static final String getTargetLang(TranslatePhotographActivity activity) {
        return activity.targetLang;
    }

    public static final Context getContext(TranslatePhotographActivity activity) {
        return activity.context;
    }

    /**
     * Checked only once, in initViews; a later grant arrives through onStartClicked instead.
     */
    private boolean hasCameraPermission() {
        return XXPermissions.isGranted(context, Manifest.permission.CAMERA);
    }

    private static final void onBackClicked(TranslatePhotographActivity host, View it) {
        host.finish();
    }

    private static final void onFlashClicked(TranslatePhotographActivity host, View it) {
        // The button's selected state is the only record of whether the flash is on: it is flipped
        // first, then read back to choose both the icon and the camera setting.
        host.findCachedView(ViewIds.qib_flash).setSelected(!host.findCachedView(ViewIds.qib_flash).isSelected());
        boolean flashOn = host.findCachedView(ViewIds.qib_flash).isSelected();
        QMUIAlphaImageButton qib = (QMUIAlphaImageButton) host.findCachedView(ViewIds.qib_flash);
        if (flashOn) {
            qib.setImageResource(R.mipmap.ic_photograph_flash_t);
            // Before the camera exists, only the icon changes.
            if (host.cameraHelper != null) {
                host.cameraHelper.setFlashEnabled(true);
            }
        } else {
            qib.setImageResource(R.mipmap.ic_photograph_flash_f);
            if (host.cameraHelper != null) {
                host.cameraHelper.setFlashEnabled(false);
            }
        }
    }

    private static final void onCaptureClicked(TranslatePhotographActivity host, View it) {
        // Taps made before the camera is opened do nothing.
        if (host.cameraHelper != null) {
            host.cameraHelper.takePicture();
        }
    }

    private static final void onStartClicked(TranslatePhotographActivity host, int type, View it) {
        // openCamera is the callback handed to PermissionUtils with the camera request, and type
        // is carried through so the listener it builds matches the one from initViews.
        PermissionUtils.requestPermission(host.activity, "拍照", () -> openCamera(host, type), Manifest.permission.CAMERA);
    }

    /**
     * Repeats the granted branch of initViews, so keep the two in step.
     */
    private static final void openCamera(TranslatePhotographActivity host, int type) {
        TextureView texture_view = (TextureView) host.findCachedView(ViewIds.texture_view);
        texture_view.setVisibility(View.VISIBLE);
        QMUIAlphaImageButton qib_photograph = (QMUIAlphaImageButton) host.findCachedView(ViewIds.qib_photograph);
        qib_photograph.setVisibility(View.VISIBLE);
        QMUIAlphaImageButton qib_start = (QMUIAlphaImageButton) host.findCachedView(ViewIds.qib_start);
        qib_start.setVisibility(View.GONE);
        TextView tv_permission = (TextView) host.findCachedView(ViewIds.tv_permission);
        tv_permission.setVisibility(View.GONE);
        // The photo listener is attached after initCamera, in the same order as in initViews.
        host.cameraHelper = new PhotoCapture(host, texture_view);
        host.cameraHelper.initCamera();
        host.cameraHelper.setPhotoListener(new PhotographResultListener(type, host));
    }

    private final void bindClickListeners() {
        // 源语言选择
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_from)).setOnClickListener(it -> {
            LanguageDialogBuilder builder = new LanguageDialogBuilder(this);
            builder.setLanguages(LanguageData.getFromLanguages(), (dialog, which) -> {
                dialog.dismiss();
                // The picked index is looked up again in a fresh getFromLanguages call, so that
                // list must keep the same order as the one that filled the dialog.
                LanguageModel model = LanguageData.getFromLanguages().get(which);
                sourceLang = model.getCode();
                ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_from)).setText(model.getTitle());
            });
            builder.showDialog();
        });
        // 目标语言选择
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_to)).setOnClickListener(it -> {
            LanguageDialogBuilder builder = new LanguageDialogBuilder(this);
            builder.setLanguages(LanguageData.getToLanguages(), (dialog, which) -> {
                dialog.dismiss();
                LanguageModel model = LanguageData.getToLanguages().get(which);
                targetLang = model.getCode();
                ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_to)).setText(model.getTitle());
            });
            builder.showDialog();
        });
        // 语言调换
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_exchange)).setOnClickListener(it -> {
            // The swap is refused while the source is "auto", so "auto" can never become the
            // target.
            if ("auto".equals(sourceLang)) {
                return;
            }
            // The old source code and title are saved before they are overwritten. Labels and
            // codes are swapped in step, so "fr" to "de" becomes "de" to "fr" on screen and in the
            // fields.
            String source = sourceLang;
            String lSourceTitle = ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_from)).getText().toString();
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_from)).setText(((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_to)).getText());
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language_to)).setText(lSourceTitle);
            sourceLang = targetLang;
            targetLang = source;
        });

    }

    public static final void launch(Context context, int type) {
        companion.launch(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_translate_photograph;
    }

    @Override
    protected void initViews() {
        // A missing "Type" extra counts as 1. Only 0 selects the mode that returns the photo path;
        // in that mode rl_photograph is hidden and the language listeners are never bound.
        int type = getIntent().getIntExtra("Type", 1);
        RelativeLayout rl_photograph = (RelativeLayout) findCachedView(ViewIds.rl_photograph);
        rl_photograph.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).setOnClickListener(it -> onBackClicked(this, it));
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash)).setOnClickListener(it -> onFlashClicked(this, it));
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_photograph)).setOnClickListener(it -> onCaptureClicked(this, it));
        // When the permission is held, the preview and shutter are shown, the start prompt is
        // hidden and the camera is built now. Otherwise the start button and permission text stay
        // visible until onStartClicked gets the grant.
        if (hasCameraPermission()) {
            TextureView texture_view = (TextureView) findCachedView(ViewIds.texture_view);
            texture_view.setVisibility(View.VISIBLE);
            QMUIAlphaImageButton qib_photograph = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_photograph);
            qib_photograph.setVisibility(View.VISIBLE);
            QMUIAlphaImageButton qib_start = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_start);
            qib_start.setVisibility(View.GONE);
            TextView tv_permission = (TextView) findCachedView(ViewIds.tv_permission);
            tv_permission.setVisibility(View.GONE);
            cameraHelper = new PhotoCapture(this, texture_view);
            cameraHelper.initCamera();
            cameraHelper.setPhotoListener(new PhotographResultListener(type, this));
        } else {
            QMUIAlphaImageButton qib_start = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_start);
            qib_start.setVisibility(View.VISIBLE);
            TextView tv_permission = (TextView) findCachedView(ViewIds.tv_permission);
            tv_permission.setVisibility(View.VISIBLE);
        }
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_start)).setOnClickListener(it -> onStartClicked(this, type, it));

        if (type != 0)
            bindClickListeners();
        showAd((FrameLayout) findCachedView(ViewIds.ad_container1), (FrameLayout) findCachedView(ViewIds.ad_container2));
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    /**
     * Views are cached by id for findCachedView, filled lazily and kept for the activity's
     * lifetime.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        // A miss falls back to findViewById, and a null result is not stored, so that id is
        // searched again on every call.
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            view = findViewById;
            map.put(i, findViewById);
        }
        return view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released after super.onDestroy and the field is cleared, so any click that
        // comes later skips the camera.
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        cameraHelper = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, int type) {
            // A null context is ignored. The "Type" key written here must match the one initViews
            // reads.
            if(context != null) {
                AnkoInternals.internalStartActivity(context, TranslatePhotographActivity.class, new Pair[]{TuplesKt.to("Type", type)});
            }
        }

    }


}
