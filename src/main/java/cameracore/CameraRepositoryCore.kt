package cameracore

import cameraimpl.CameraSession
import concurrent.ResultHandler
import listenable.ListenableResult

/** The cameras by id; every field is read and written under [lock]. */
class CameraRepositoryCore {
  @JvmField val lock = Any()
  @JvmField val cameras: MutableMap<String, CameraSession> = LinkedHashMap()
  @JvmField val pendingCameras: MutableSet<CameraSession> = HashSet()
  @JvmField var shutdownFuture: ListenableResult? = null
  @JvmField var deinitCallback: ResultHandler? = null
}
