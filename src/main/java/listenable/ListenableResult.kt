package listenable

import com.google.common.util.concurrent.ListenableFuture

/** A result that completes later and runs listeners when it does. */
typealias ListenableResult = ListenableFuture<Any?>
