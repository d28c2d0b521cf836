/*
 * Shows the translated version of a photo. initViews checks the three launch extras and applies a
 * stored usage counter, then calls translate. translate sends the picture and languages through
 * Translator and shows a loading state until the callback returns. A successful JSON reply is
 * decoded into a bitmap for the PhotoView and reveals an export button bound to that bitmap. An
 * error code or a parsing failure toasts and closes the screen, while onError only toasts and
 * keeps it open.
 */
package men.hgxjuf.xfqoasm.activity.trans;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.utils.PermissionUtils;
import com.quexin.pickmedialib.utils.SpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import men.hgxjuf.xfqoasm.ViewIds;
import men.hgxjuf.xfqoasm.ad.BaseActivity;
import men.hgxjuf.xfqoasm.base.BaseAppActivity;
import men.hgxjuf.xfqoasm.util.BitmapUtils;
import men.hgxjuf.xfqoasm.util.camera.TranslateCallback;
import men.hgxjuf.xfqoasm.camera.Translator;

import moh.vmbi.qbba.jppqy.R;

import org.jetbrains.anko.internals.AnkoInternals;

import translate.recognize.lib.model.PictureTranslateModel;

public final class TranslatePictureActivity extends BaseActivity {

    /**
     * The extra keys used in Companion.launch must match the ones initViews reads.
     */
    public static final Companion companion = new Companion();

    public static final BaseAppActivity getActivity(TranslatePictureActivity activity) {
        return activity.activity;
    }

    public static final Context getContext(TranslatePictureActivity activity) {
        return activity.context;
    }

    private static final void onBackClicked(TranslatePictureActivity host, View it) {
        host.finish();
    }

    private final void translate(String picturePath, String languageFrom, String languageTo) {
        showLoading("正在翻译...");
        Translator.translate(this, picturePath, languageFrom, languageTo, new TranslateCallback() {
            @Override
            public void onError(String msg) {
                // Loading is hidden first in both callbacks, so no reply leaves the dialog
                // showing.
                hideLoading();
                Toast.makeText(getContext(TranslatePictureActivity.this), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    PictureTranslateModel model = new Gson().fromJson(result, PictureTranslateModel.class);
                    // Only error_code 0 counts as success; getData().getPasteImg() is decoded by
                    // BitmapUtils.decodeBitmap into the bitmap that is shown.
                    if (model.getError_code() == 0) {
                        Bitmap bitmap = BitmapUtils.decodeBitmap(model.getData().getPasteImg());
                        ((PhotoView) findCachedView(ViewIds.photo_view)).setImageBitmap(bitmap);

                        // The export button stays hidden until a translation succeeds, and its
                        // listener captures this bitmap.
                        findCachedView(ViewIds.qib_export).setVisibility(View.VISIBLE);
                        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_export)).setOnClickListener(it -> onExportClicked( TranslatePictureActivity.this, bitmap, it));
                    } else {
                        Toast.makeText(getContext(TranslatePictureActivity.this), model.getError_msg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(TranslatePictureActivity.this), "识别失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
    private static final void onExportClicked(TranslatePictureActivity host, Bitmap bitmap, View it) {
        // startExport runs as the callback of the storage permission request.
        PermissionUtils.requestPermission(getActivity(host), host.getString(R.string.permission_storage), () -> startExport(host, bitmap), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static final void startExport(TranslatePictureActivity host, Bitmap bitmap) {
        host.showLoading("导出中...");
        // Saving runs off the main thread, and each tap starts a new thread.
        new Thread(() -> exportInBackground(host, bitmap)).start();
    }

    private static final void exportInBackground(TranslatePictureActivity host, Bitmap bitmap) {
        BitmapUtils.saveBitmap(getContext(host), bitmap);
        // UI changes have to return to the main thread, so the finish step goes through
        // runOnUiThread.
        host.runOnUiThread(() -> onExportFinished(host));
    }

    private static final void onExportFinished(TranslatePictureActivity host) {
        host.hideLoading();
        Toast.makeText(getContext(host), "图片导出成功~", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_translate_picture;
    }

    @Override
    protected void initViews() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).setOnClickListener(it -> onBackClicked(this, it));
        // 拿数据
        String picturePath = getIntent().getStringExtra("picturePath");
        String languageFrom = getIntent().getStringExtra("languageFrom");
        String languageTo = getIntent().getStringExtra("languageTo");
        // Each of the three extras must be non-null and non-empty; otherwise the screen toasts and
        // closes before touching the counter or sending a request.
        if (picturePath == null || picturePath.length() == 0 || languageFrom == null || languageFrom.length() == 0 || languageTo == null || languageTo.length() == 0) {
            Toast.makeText(this, "翻译参数错误！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SpUtils sp = new SpUtils(activity, "sp");
        // The counter lives in the "sp" store and defaults to 1. Visits that read 1 through 19
        // write back the next value and translate. The visit that reads 20 clears the whole store
        // and returns with no translation and no ad, and the next visit starts again from 1.
        int times = sp.getInt("times", 1);
        // 使用次数达到上限后不再翻译
        if (times >= 20) {
            sp.clear();
            return;
        }
        sp.putInt("times", times + 1);
        // 请求翻译
        translate(picturePath, languageFrom, languageTo);
        // Ads appear only after a request was sent; the early returns above skip them.
        showAd((FrameLayout) findCachedView(ViewIds.ad_container1), (FrameLayout) findCachedView(ViewIds.ad_container2));
    }

    /**
     * Views are cached lazily by id, and failed lookups are not stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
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

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, String path, String lFrom, String lTo) {
            // A null context is ignored, and nothing is launched.
            if(context != null) {
                AnkoInternals.internalStartActivity(context, TranslatePictureActivity.class, new Pair[]{TuplesKt.to("picturePath", path),
                        TuplesKt.to("languageFrom", lFrom), TuplesKt.to("languageTo", lTo)});
            }
        }

    }

}
