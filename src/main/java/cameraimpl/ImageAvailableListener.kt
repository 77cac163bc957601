/*
 * Callback handed the image reader once the reader has an image.
 */
package cameraimpl

interface ImageAvailableListener {
  fun onImageAvailable(reader: ImageReaderWrapper)
}
