package cameraimpl

import listenable.ListenableResult

/** A camera device, implemented by the caller. */
interface CameraSession {
  /** Starts releasing the camera; the future completes when it is released. */
  fun release(): ListenableResult
}
