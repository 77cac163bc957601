package results

import android.util.Log

object PigeonResultUtils {
  /** A success reply: `[value]`. */
  @JvmStatic
  fun wrapResult(value: Any?): List<Any?> = listOf(value)

  /** An error reply: `[class name, description, cause and stack trace]`. */
  @JvmStatic
  fun error(exception: Throwable): List<Any?> = listOf(
    exception.javaClass.simpleName,
    exception.toString(),
    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
  )
}
