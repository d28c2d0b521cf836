package men.hgxjuf.xfqoasm.activity.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import men.hgxjuf.xfqoasm.App;
import men.hgxjuf.xfqoasm.MainActivity;
import men.hgxjuf.xfqoasm.Screens;

import moh.vmbi.qbba.jppqy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTranslateTest extends Screens {

    private static TranslatePhotographActivity photograph(int type) {
        return Robolectric.buildActivity(TranslatePhotographActivity.class,
                new Intent(App.getInstance(), TranslatePhotographActivity.class).putExtra("Type", type)).setup().get();
    }

    private static TranslatePictureActivity picture(String path, String from, String to) {
        MainActivity main = startMain(0);
        TranslatePictureActivity.companion.launch(main, path, from, to);
        return next(main, TranslatePictureActivity.class);
    }

    private static String photo(int width, int height) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    @Test
    public void photoScreenAsksForTheCameraAndASavedPhotoOpensItsTranslation() {
        MainActivity main = startMain(0);
        click(((RecyclerView) main.findViewById(R.id.btnList)).getChildAt(1));
        click(main.findViewById(R.id.bg));
        TranslatePhotographActivity screen = next(main, TranslatePhotographActivity.class);
        assertTrue(screen.findViewById(R.id.tv_permission).isShown());
        assertTrue(screen.findViewById(R.id.rl_photograph).isShown());

        click(screen.findViewById(R.id.qtv_language_from));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中文");
        assertEquals("中文", ((TextView) screen.findViewById(R.id.qtv_language_from)).getText().toString());
        click(screen.findViewById(R.id.qib_exchange));
        assertEquals("英语", ((TextView) screen.findViewById(R.id.qtv_language_from)).getText().toString());

        click(screen.findViewById(R.id.qib_start));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, screen.findViewById(R.id.qib_start).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.texture_view).getVisibility());
        // Robolectric's device has no camera: PhotoCapture says so and closes the screen.
        assertEquals("此设备不支持前摄像头！", ShadowToast.getTextOfLatestToast());

        new PhotographResultListener(1, screen).onPhotoSaved("/photo.jpg");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TranslatePictureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/photo.jpg", opened.getStringExtra("picturePath"));
        assertEquals("en", opened.getStringExtra("languageFrom"));
        assertEquals("zh", opened.getStringExtra("languageTo"));
    }

    @Test
    public void captureOnlyModeHidesTheLanguagesAndReturnsThePath() {
        TranslatePhotographActivity screen = photograph(0);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_photograph).getVisibility());
        new PhotographResultListener(0, screen).onPhotoSaved("/photo.jpg");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("/photo.jpg", shadowOf(screen).getResultIntent().getStringExtra("picturePath"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flashTogglesIconAndState() {
        TranslatePhotographActivity screen = photograph(1);
        ImageView flash = screen.findViewById(R.id.qib_flash);
        click(flash);
        assertTrue(flash.isSelected());
        assertEquals(R.mipmap.ic_photograph_flash_t, shadowOf(flash.getDrawable()).getCreatedFromResId());
        click(flash);
        assertFalse(flash.isSelected());
        assertEquals(R.mipmap.ic_photograph_flash_f, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pictureComesBackTranslatedAndExports() throws Exception {
        TranslatePictureActivity screen = picture(photo(40, 30), "auto", "zh");
        ImageView result = screen.findViewById(R.id.photo_view);
        waitUntil(() -> result.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.qib_export));
        waitUntil(() -> "图片导出成功~".equals(ShadowToast.getTextOfLatestToast()));
        File[] exported = new File(App.getInstance().getImageDir()).listFiles();
        assertEquals(1, exported.length);
        assertTrue(exported[0].length() > 0);
    }

    @Test
    public void badExtrasCloseTheScreen() {
        TranslatePictureActivity screen = picture("/photo.jpg", "auto", "");
        assertEquals("翻译参数错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceErrorClosesTheScreen() throws Exception {
        File empty = new File(App.getInstance().getCacheDir(), "empty.jpg");
        assertTrue(empty.createNewFile());
        TranslatePictureActivity screen = picture(empty.getPath(), "auto", "zh");
        waitUntil(screen::isFinishing);
        assertEquals("image is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestKeepsTheScreenWithAToast() throws Exception {
        TranslatePictureActivity screen = picture("/no/such/photo.jpg", "auto", "zh");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("翻译失败"));
        assertFalse(screen.isFinishing());
    }
}
