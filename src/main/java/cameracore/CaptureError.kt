/*
 * Pairs the id of a capture request with the exception that failed it.
 */
package cameracore

import core.ImageCaptureException

class CaptureError(@JvmField val requestId: Int, @JvmField val exception: ImageCaptureException)
