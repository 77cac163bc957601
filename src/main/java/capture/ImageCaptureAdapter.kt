/*
 * Receives the captured image, or a CaptureError, for the request currently in progress, if any.
 */
package capture

import android.media.Image
import cameracore.CaptureError
import cameracore.CaptureRequestInfo

/** The caller's capture pipeline. */
interface ImageCaptureAdapter {
  val currentRequest: CaptureRequestInfo?

  fun onImageCaptured(image: Image)

  fun onError(error: CaptureError)
}
