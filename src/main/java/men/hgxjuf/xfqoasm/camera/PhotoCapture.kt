/*
 * Runs a back-facing camera2 camera into a TextureView preview and saves still JPEG shots to the
 * app image directory. initCamera must be called first: it picks the camera, starts a background
 * HandlerThread, and then chooseOptimalSize, setupImageReader and setupCameraCallbacks run in that
 * chain. The camera opens when the texture reports it is available, onOpened builds the preview
 * request and a session holding both the preview and ImageReader surfaces, and onConfigured starts
 * the repeating preview. takePicture halts the preview and issues one still capture;
 * onImageAvailable writes the bytes, restarts the preview and tells the listener on the UI thread.
 * Camera, session and image callbacks all run on the one background handler, and release tears
 * everything down and quits its thread.
 */
package men.hgxjuf.xfqoasm.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.widget.Toast
import com.quexin.pickmedialib.FileNameUtils
import com.quexin.pickmedialib.MediaUtils
import men.hgxjuf.xfqoasm.App
import men.hgxjuf.xfqoasm.base.BaseActivity
import java.io.FileOutputStream
import kotlin.math.abs

/**
 * The activity is used for display rotation, loading tips, toasts and finishing on failure; the
 * view's texture hosts the preview.
 */
class PhotoCapture(private val activity: BaseActivity, private val textureView: TextureView) {
    /**
     * Set by initCamera to the first back-facing camera id; it stays null if none is found.
     */
    private var cameraId: String? = null
    private lateinit var cameraManager: CameraManager
    private var photoListener: PhotoListener? = null
    private var captureCallback: CameraCaptureSession.CaptureCallback? = null
    private var imageReader: ImageReader? = null
    /**
     * Assigned in initCamera, so it must not be read before that call.
     */
    private lateinit var backgroundHandler: Handler
    private var previewSurface: Surface? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var cameraStateCallback: CameraDevice.StateCallback? = null
    private var sessionStateCallback: CameraCaptureSession.StateCallback? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Chosen once by chooseOptimalSize, and it also sizes the ImageReader and the texture buffer,
     * so photos and preview share dimensions.
     */
    private var previewSize: Size? = null
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            // The caller must already hold camera permission; any failure here is only printed,
            // and no state callback follows.
            cameraManager.openCamera(cameraId!!, cameraStateCallback!!, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPreview() {
        try {
            // Until onConfigured stores the session this returns quietly; settings already put on
            // the builder take effect when onConfigured calls this.
            if (null == captureSession) {
                return
            }
            // A repeating request replaces the previous one, so rebuilding from the builder is how
            // flash changes reach the running preview.
            captureSession!!.setRepeatingRequest(
                previewRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopRepeatingRequest() {
        try {
            captureSession?.stopRepeating()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun captureStillImage() {
        try {
            // The still request targets only the ImageReader surface, so the result arrives
            // through onImageAvailable, not on the preview.
            val captureBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                // The display turns against the device, so Surface.ROTATION_90 is a device
                // orientation of 270 degrees.
                val rotation = (360 - activity.windowManager.defaultDisplay.rotation * 90) % 360
                val characteristics = cameraManager.getCameraCharacteristics(cameraId!!)
                // Example: a back camera with sensor orientation 90 and display ROTATION_0 gives
                // rotation 0, so the JPEG is tagged 90.
                val jpegOrientation = getJpegOrientation(characteristics, rotation)
                set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation)
                addTarget(imageReader!!.surface)
            }.build()
            captureSession?.capture(captureBuilder, null, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            // No image will arrive, so the preview and the loading tip are restored here.
            startPreview()
            activity.hideLoading()
        }
    }

    /**
     * Rounds the device rotation to a multiple of 90, negates it for a front lens, and adds the
     * sensor orientation; sensor 90 with rotation 270 gives (90 + 270 + 360) % 360 = 0.
     */
    private fun getJpegOrientation(
        characteristics: CameraCharacteristics,
        deviceRotation: Int
    ): Int {
        var deviceRotation = deviceRotation
        if (deviceRotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return 0
        }
        val sensorOrientation =
            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
        // Rounds to the nearest quarter turn: 50 becomes 95 / 90 * 90 = 90, 44 becomes 0, and 350
        // becomes 360, which the final modulo brings back to 0.
        deviceRotation = (deviceRotation + 45) / 90 * 90
        val facingFront = characteristics.get(CameraCharacteristics.LENS_FACING) ==
            CameraCharacteristics.LENS_FACING_FRONT
        if (facingFront) {
            deviceRotation = -deviceRotation
        }
        // Adding 360 keeps the sum non-negative when a front lens made the rotation negative.
        return (sensorOrientation!! + deviceRotation + 360) % 360
    }

    /**
     * Sizes are compared sideways against the screen: size height against screen width, size width
     * against screen height. Because previewSize carries across steps and is compared again, the
     * result is the size closest in width among all whose height lies within 399 px of the screen
     * width. Example: a 1080x2340 screen with 1920x1080 and 2560x1440 first picks 1920x1080 at
     * step 1, then at step 73 switches to 2560x1440 since |2340 - 2560| = 220 beats 420.
     */
    private fun chooseOptimalSize() {
        try {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId!!)
            val map =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes = map!!.getOutputSizes(ImageFormat.JPEG)
            val metrics: DisplayMetrics = activity.resources.displayMetrics
            val screenWidthPixels = metrics.widthPixels
            val screenHeightPixels = metrics.heightPixels
            // Widen the height tolerance step by step, keeping the size whose width is closest to the screen height
            for (i in 1..80) {
                val step = i * 5
                for (size in sizes) {
                    if (size.height < screenWidthPixels + step && size.height > screenWidthPixels - step) {
                        if (previewSize == null) {
                            previewSize = size
                            continue
                        }
                        val d = screenHeightPixels - previewSize!!.width
                        val cur = screenHeightPixels - size.width
                        if (abs(cur) < abs(d)) {
                            previewSize = size
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No size fell within the band, or the lookup failed, so the activity finishes without a
        // reader or camera callbacks.
        if (previewSize == null) {
            Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        setupImageReader()
    }

    private fun setupImageReader() {
        // At most two images can be held at once; onImageAvailable closes each to free its slot.
        imageReader = ImageReader.newInstance(
            previewSize!!.width,
            previewSize!!.height,
            ImageFormat.JPEG,
            2
        )
        imageReader!!.setOnImageAvailableListener(
            { reader: ImageReader -> onImageAvailable(reader) },
            backgroundHandler
        )
        setupCameraCallbacks()
    }

    private fun onImageAvailable(reader: ImageReader) {
        // Takes the newest pending image and drops any older ones.
        val image = reader.acquireLatestImage()
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // The bytes are copied, so the image frees its reader slot whether or not the file is written.
        image.close()
        try {
            val imgPath = App.getInstance().getImageDir() + "/img_" + FileNameUtils.newFileName() + ".jpg"
            FileOutputStream(imgPath).use { fos ->
                fos.write(bytes)
                fos.flush()
            }
            // Restarts the preview that takePicture stopped, before the media scan and the
            // listener call.
            startPreview()
            MediaUtils.scanFile(activity, imgPath)
            // This runs on the background handler, so the loading tip and the listener are moved
            // to the UI thread.
            activity.runOnUiThread { notifyPhotoSaved(imgPath) }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "图片保存失败！", Toast.LENGTH_SHORT).show()
            startPreview()
            activity.runOnUiThread { activity.hideLoading() }
        }
    }

    private fun notifyPhotoSaved(imgPath: String) {
        activity.hideLoading()
        photoListener?.onPhotoSaved(imgPath)
    }

    private fun setupCameraCallbacks() {
        // Opening the camera is tied to the texture becoming available; size changes are ignored,
        // and returning true lets the view release its SurfaceTexture itself.
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                texture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(
                texture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        cameraStateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                try {
                    val texture = textureView.surfaceTexture
                    // Sizing the texture buffer to previewSize makes the preview stream use one of
                    // the camera's JPEG output sizes.
                    texture?.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
                    previewSurface = Surface(texture)
                    previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    )
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                    )
                    previewRequestBuilder!!.addTarget(previewSurface!!)
                    // Requests may only target surfaces configured in the session, so the
                    // ImageReader surface must be listed here for captureStillImage to work.
                    camera.createCaptureSession(
                        listOf(previewSurface, imageReader!!.surface),
                        sessionStateCallback!!,
                        backgroundHandler
                    )
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {
                Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
        sessionStateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                captureSession = session
                startPreview()
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                Toast.makeText(activity, "打开相机失败！", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
        // The callback overrides nothing, so per-frame preview results go unused.
        captureCallback = PhotoCaptureCallback()
    }

    fun takePicture() {
        // The loading tip is hidden by notifyPhotoSaved, by a failed save, or by the failure path
        // in captureStillImage.
        activity.showLoading("图像保存中...")
        // The repeating preview is halted before the still request; onImageAvailable or the
        // capture failure path restarts it.
        stopRepeatingRequest()
        captureStillImage()
    }

    fun setPhotoListener(photoListener: PhotoListener) {
        this.photoListener = photoListener
    }

    fun interface PhotoListener {
        fun onPhotoSaved(imgPath: String)
    }

    /**
     * Tears down in order: reader, session, preview surface, camera device, then the handler
     * thread; with the session cleared, startPreview becomes a no-op afterwards.
     */
    fun release() {
        try {
            if (imageReader != null) {
                imageReader!!.close()
                imageReader = null
            }
            if (captureSession != null) {
                stopRepeatingRequest()
                captureSession!!.abortCaptures()
                captureSession!!.close()
                captureSession = null
            }
            if (previewRequestBuilder != null && previewSurface != null) {
                previewRequestBuilder!!.removeTarget(previewSurface!!)
                previewRequestBuilder = null
                previewSurface!!.release()
                previewSurface = null
            }
            if (textureView.surfaceTextureListener != null) {
                // This listener's destroyed handler only returns true, so the call itself releases
                // nothing.
                textureView.surfaceTextureListener!!.onSurfaceTextureDestroyed(textureView.surfaceTexture!!)
            }
            cameraStateCallback = null
            sessionStateCallback = null
            captureCallback = null
            cameraDevice?.close()
            // Pending posts are dropped so none reach the closed camera objects.
            backgroundHandler.removeCallbacksAndMessages(null)
            // initCamera starts a new thread each time, so this one ends here.
            backgroundHandler.looper.quitSafely()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the preview builder changes; captureStillImage builds a fresh request with auto flash
     * and no flash mode, so the torch setting is not carried into the photo.
     */
    fun setFlashEnabled(enabled: Boolean) {
        // The torch lights only in AE mode ON, so auto flash is set aside while it is on.
        if (enabled) {
            previewRequestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            previewRequestBuilder?.set(
                CaptureRequest.FLASH_MODE,
                CaptureRequest.FLASH_MODE_TORCH
            )
        } else {
            previewRequestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            previewRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        }
        // Re-issues the repeating request so the change applies; before the session is configured
        // it only updates the builder.
        startPreview()
    }

    fun initCamera() {
        cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The loop variable shadows the field, hence the explicit this.cameraId.
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val facingBack = characteristics.get(CameraCharacteristics.LENS_FACING) ==
                    CameraCharacteristics.LENS_FACING_BACK
                if (facingBack) {
                    this.cameraId = cameraId
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No back-facing camera was found or listing failed, so the activity finishes before any
        // thread is started.
        if (cameraId.isNullOrEmpty()) {
            Toast.makeText(activity, "此设备不支持前摄像头！", Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        // The handler must exist before chooseOptimalSize, because the ImageReader listener and
        // all later camera calls post to it.
        val mBackgroundThread = HandlerThread("Photograph")
        mBackgroundThread.start()
        backgroundHandler = Handler(mBackgroundThread.looper)
        chooseOptimalSize()
    }
}
