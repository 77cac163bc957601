package concurrent

import com.google.common.util.concurrent.SettableFuture

/** The completer of a [listenable.ListenableResult]: `set` or `setException` completes it. */
typealias ResultHandler = SettableFuture<Any?>
