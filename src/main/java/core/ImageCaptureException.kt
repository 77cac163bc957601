/*
 * An exception with a message and an optional underlying cause.
 */
package core

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
