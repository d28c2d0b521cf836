/*
 * Capture callback with no overrides, so each capture result is ignored.
 */
package men.hgxjuf.xfqoasm.camera

import android.hardware.camera2.CameraCaptureSession

class PhotoCaptureCallback internal constructor() : CameraCaptureSession.CaptureCallback()
