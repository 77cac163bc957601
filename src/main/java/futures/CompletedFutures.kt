package futures

import com.google.common.util.concurrent.Futures
import listenable.ListenableResult

object CompletedFutures {
  /** A future already completed with null. */
  @JvmField
  val EMPTY: ListenableResult = Futures.immediateFuture<Any?>(null)
}
