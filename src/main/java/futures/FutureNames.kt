package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

/** CallbackToFutureAdapter's completer under the name app.listeners.CallbackDispatcher uses. */
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
