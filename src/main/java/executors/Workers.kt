package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object Workers {
  private val background: Executor by lazy { Executors.newSingleThreadExecutor() }

  /** Runs each task on the main looper. */
  @JvmStatic
  fun main(): Executor = Executor { task -> Handler(Looper.getMainLooper()).post(task) }

  /** The one shared background executor. */
  @JvmStatic
  fun background(): Executor = background
}
