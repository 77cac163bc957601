package cameraimpl

/** What a camera tells of itself; implemented by the caller. */
interface CameraInfo
