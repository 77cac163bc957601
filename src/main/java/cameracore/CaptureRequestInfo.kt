/*
 * Carries a capture request's id, which a CaptureError reports as requestId.
 */
package cameracore

class CaptureRequestInfo(@JvmField val id: Int)
