package core

import cameracore.CameraRepositoryCore
import concurrent.ResultHandler
import support.ResultCallback

/**
 * One task serves several jobs; `kind` selects the branch:
 * 14, a camera of the repository `target` is released; 1, the holder's shutdown is done;
 * 18, the completer `arg` is handed to the `ResultCallback` target.
 */
class RepositoryTask(
  @JvmField val target: Any,
  @JvmField val kind: Int,
  @JvmField val arg: Any?
) : Runnable {
  override fun run() {
    when (kind) {
      14 -> {
        val repository = target as CameraRepositoryCore
        synchronized(repository.lock) {
          repository.pendingCameras.remove(arg)
          if (repository.pendingCameras.isEmpty()) {
            repository.deinitCallback?.set(null)
          }
        }
      }
      1 -> (arg as ResultHandler).set(null)
      else -> {
        try {
          (target as ResultCallback).reply(listOf(arg))
        } catch (e: Exception) {
          (arg as ResultHandler).setException(e)
        }
      }
    }
  }
}
