package pigeon

import android.hardware.camera2.CaptureRequest

class CameraApi(@JvmField val context: ApiContext) {
  companion object {
    /** The capture options: a read-only copy of the key-to-value map. */
    @JvmStatic
    fun toCaptureOptions(options: Map<CaptureRequest.Key<*>, Any?>): Map<CaptureRequest.Key<*>, Any?> = options.toMap()
  }
}
