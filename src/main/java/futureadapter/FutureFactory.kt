package futureadapter

import com.google.common.util.concurrent.SettableFuture
import concurrent.ResultHandler
import concurrent.ResultResolver
import listenable.ListenableResult

object FutureFactory {
  /** Hands a new completer to [resolver] and returns its future; a throw from the resolver fails it. */
  @JvmStatic
  fun create(resolver: ResultResolver): ListenableResult {
    val completer: ResultHandler = SettableFuture.create()
    try {
      resolver.runRequest(completer)
    } catch (e: Exception) {
      completer.setException(e)
    }
    return completer
  }
}
