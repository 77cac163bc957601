package core

import cameracore.CameraRepositoryCore
import java.util.concurrent.Executor

/** A camera repository and the executor on which its callers are answered. */
class CameraRepositoryHolder(
  @JvmField val repository: CameraRepositoryCore,
  @JvmField val executor: Executor
)
