package core

import cameraimpl.ImageReaderWrapper

/** Receives images and counts them under [lock]; the caller implements [onImage]. */
abstract class ImageProxyReceiver {
  @JvmField val lock = Any()
  @JvmField var count = 0

  abstract fun onImage(reader: ImageReaderWrapper)
}
