package cameraimpl

import android.media.Image
import android.media.ImageReader

class ImageReaderWrapper(@JvmField val reader: ImageReader) {
  /** The latest image, or null when there is none; the reader may throw IllegalStateException. */
  fun acquireLatestImage(): Image? = reader.acquireLatestImage()
}
