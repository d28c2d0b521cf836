/*
 * Tests the photo translation flow. The camera screen previews, lights the torch, captures and
 * saves a photo; the picture screen sends a saved photo to the picture service and shows or
 * exports the translated image. Two Robolectric shadows make the camera path run: Session records
 * the preview and still requests instead of reaching a camera, and Photo gives each captured image
 * the single plane Robolectric leaves out. camera() and showPreview() must run in that order
 * before a capture. Tests without those shadows see a device with no camera and call
 * PhotographResultListener directly.
 */
package men.hgxjuf.xfqoasm.activity.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import men.hgxjuf.xfqoasm.App;
import men.hgxjuf.xfqoasm.MainActivity;
import men.hgxjuf.xfqoasm.Screens;

import moh.vmbi.qbba.jppqy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PhotoTranslateTest extends Screens {

    /**
     * Records the requests that PhotoCapture sends to the camera session.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * Static and volatile because the camera code may send requests off the test thread while
         * waitUntil polls here. camera() clears both before each test.
         */
        static volatile CaptureRequest preview;
        static volatile CaptureRequest still;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // Only the latest repeating request is kept, so a torch toggle is read from the
            // request it resent.
            preview = request;
            // No capture callback is ever called, so no frame results reach the camera code.
            return 1;
        }

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            still = request;
            return 1;
        }
    }

    /**
     * Gives a photo the one JPEG plane that Robolectric's image reader leaves out.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Photo extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The SurfaceImage this shadow belongs to, passed as the enclosing instance of the inner
         * plane class.
         */
        @RealObject
        Object image;

        @Implementation
        protected Image.Plane[] getPlanes() throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            // The inner class's constructor takes its outer image first, then two ints, then the
            // buffer. Those three bytes become the saved file, which is why a capture below yields
            // a 3-byte photo.
            return new Image.Plane[]{(Image.Plane) ReflectionHelpers.callConstructor(plane,
                    ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, 0),
                    ClassParameter.from(int.class, 0), ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(new byte[]{1, 2, 3})))};
        }
    }

    /**
     * Opens the photo screen on a device with a back camera whose sensor is turned 90 degrees.
     */
    private static TranslatePhotographActivity camera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // 0x21 is JPEG's internal format.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(480, 320)).build());
        // Registered as camera id "0", with the permission granted up front, so the screen can
        // open the camera without asking.
        shadowOf((CameraManager) App.getInstance().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Cleared because the fields are static and would otherwise keep the previous test's
        // requests.
        Session.preview = null;
        Session.still = null;
        // Type 1 is the translating mode; Type 0, used below, only returns the photo's path.
        return photograph(1);
    }

    /**
     * Robolectric draws no TextureView, so the preview's surface is handed over as a shown view does.
     */
    private static void showPreview(TranslatePhotographActivity screen) throws InterruptedException {
        TextureView view = screen.findViewById(R.id.texture_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // The size matches the single 480 x 320 output offered in camera(). The wait ends when the
        // preview's repeating request has been sent, so the session is open.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 480, 320);
        waitUntil(() -> Session.preview != null);
    }

    private static void deliverPhoto(TranslatePhotographActivity screen) {
        // The ImageReader sits in the screen's private cameraHelper field, reached by reflection.
        ImageReader reader = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "cameraHelper"), "imageReader");
        Surface surface = reader.getSurface();
        // Posting one empty frame to the reader's surface makes an image available, as a captured
        // still would.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
    }

    private static boolean loading() {
        // Any showing dialog is read as the loading indicator; before the first dialog the latest
        // one is null.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    @Config(shadows = {Session.class, Photo.class})
    public void cameraLightsTheTorchTurnsThePhotoWithTheDeviceAndSavesIt() throws Exception {
        TranslatePhotographActivity screen = camera();
        showPreview(screen);
        click(screen.findViewById(R.id.qib_flash));
        // Torch on means FLASH_MODE_TORCH under plain auto-exposure; off returns to auto-flash
        // exposure with the flash off.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) Session.preview.get(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) Session.preview.get(CaptureRequest.CONTROL_AE_MODE));
        click(screen.findViewById(R.id.qib_flash));
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) Session.preview.get(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) Session.preview.get(CaptureRequest.CONTROL_AE_MODE));

        // Landscape: the display turned to ROTATION_90 is the device turned to 270 degrees.
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        click(screen.findViewById(R.id.qib_photograph));
        // A back sensor at 90 degrees plus a device at 270 gives (90 + 270) % 360 = 0 for the JPEG
        // orientation.
        assertEquals(0, (int) Session.still.get(CaptureRequest.JPEG_ORIENTATION));
        // The loading dialog shows from the capture until the photo is saved.
        assertTrue(loading());
        deliverPhoto(screen);
        // Saving runs in the background; the wait ends when the picture screen is started.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(loading());
        File[] saved = new File(App.getInstance().getImageDir()).listFiles();
        // The first file in the image folder is taken as the only one. Its 3 bytes are those the
        // Photo shadow supplies.
        assertEquals(3, Files.readAllBytes(saved[0].toPath()).length);
        // getNextStartedActivity here consumes the intent that peekNextStartedActivity only looked
        // at.
        assertEquals(saved[0].getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("picturePath"));
    }

    @Test
    @Config(shadows = {Session.class, Photo.class})
    public void failedPhotoHidesTheLoadingAndResumesThePreview() throws Exception {
        TranslatePhotographActivity screen = camera();
        // The camera has not opened yet.
        click(screen.findViewById(R.id.qib_photograph));
        // A capture before the preview is up sends nothing and shows no loading.
        assertFalse(loading());

        showPreview(screen);
        File pictures = new File(App.getInstance().getImageDir());
        // The image folder is deleted, which needs it empty, and a plain file takes its path, so
        // writing the photo there must fail.
        assertTrue(pictures.delete() && pictures.createNewFile());
        click(screen.findViewById(R.id.qib_photograph));
        // Cleared so that a non-null request afterwards proves the preview was sent again after
        // the failure.
        Session.preview = null;
        deliverPhoto(screen);
        waitUntil(() -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
        assertNotNull(Session.preview);
        // A failed save starts no picture screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    private static TranslatePhotographActivity photograph(int type) {
        return Robolectric.buildActivity(TranslatePhotographActivity.class,
                new Intent(App.getInstance(), TranslatePhotographActivity.class).putExtra("Type", type)).setup().get();
    }

    private static TranslatePictureActivity picture(String path, String from, String to) {
        MainActivity main = startMain(0);
        // launch starts the picture screen from the main activity with the path and language codes
        // as extras; next() then builds it.
        TranslatePictureActivity.companion.launch(main, path, from, to);
        return next(main, TranslatePictureActivity.class);
    }

    private static String photo(int width, int height) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "photo.jpg");
        // A blank RGB JPEG of the given size, written with ImageIO into the app's cache folder and
        // overwritten on each call.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    @Test
    public void photoScreenAsksForTheCameraAndASavedPhotoOpensItsTranslation() {
        MainActivity main = startMain(0);
        click(((RecyclerView) main.findViewById(R.id.btnList)).getChildAt(1));
        click(main.findViewById(R.id.bg));
        TranslatePhotographActivity screen = next(main, TranslatePhotographActivity.class);
        // Without the camera permission the screen shows the permission hint and the language row.
        assertTrue(screen.findViewById(R.id.tv_permission).isShown());
        assertTrue(screen.findViewById(R.id.rl_photograph).isShown());

        click(screen.findViewById(R.id.qtv_language_from));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中文");
        assertEquals("中文", ((TextView) screen.findViewById(R.id.qtv_language_from)).getText().toString());
        click(screen.findViewById(R.id.qib_exchange));
        // Picking Chinese as source and swapping makes English the source, so the target was
        // English.
        assertEquals("英语", ((TextView) screen.findViewById(R.id.qtv_language_from)).getText().toString());

        click(screen.findViewById(R.id.qib_start));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Permission is granted in the app first, then the result is handed to the screen by hand,
        // as the system would after the prompt.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, screen.findViewById(R.id.qib_start).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.texture_view).getVisibility());
        // Robolectric's device has no camera: PhotoCapture says so and closes the screen.
        assertEquals("此设备不支持前摄像头！", ShadowToast.getTextOfLatestToast());

        // The listener is called directly with a saved path, as a camera would after saving. In
        // mode 1 it opens the picture screen with the languages chosen above, en to zh.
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
        // Mode 0 hides the language row and answers the caller instead of opening a translation.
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
        // No camera is needed: the icon and the selected state flip on each press.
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
        // The result is drawn once the reply is decoded, at the photo's own 40 by 30 size.
        waitUntil(() -> result.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Export needs the write storage permission granted just before. The folder then holds
        // exactly one non-empty image.
        click(screen.findViewById(R.id.qib_export));
        waitUntil(() -> "图片导出成功~".equals(ShadowToast.getTextOfLatestToast()));
        File[] exported = new File(App.getInstance().getImageDir()).listFiles();
        assertEquals(1, exported.length);
        assertTrue(exported[0].length() > 0);
    }

    @Test
    public void badExtrasCloseTheScreen() {
        // An empty target code is refused at once: the toast and the finish come without any
        // waiting.
        TranslatePictureActivity screen = picture("/photo.jpg", "auto", "");
        assertEquals("翻译参数错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceErrorClosesTheScreen() throws Exception {
        // A zero-byte image makes the service return an error; its message is shown and the screen
        // closes.
        File empty = new File(App.getInstance().getCacheDir(), "empty.jpg");
        assertTrue(empty.createNewFile());
        TranslatePictureActivity screen = picture(empty.getPath(), "auto", "zh");
        waitUntil(screen::isFinishing);
        assertEquals("image is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestKeepsTheScreenWithAToast() throws Exception {
        // A path with no file makes the request fail. Unlike a service error, that keeps the
        // screen open.
        TranslatePictureActivity screen = picture("/no/such/photo.jpg", "auto", "zh");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("翻译失败"));
        assertFalse(screen.isFinishing());
    }
}
