package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

/** CallbackToFutureAdapter's completer and resolver under the names app.listeners.CallbackDispatcher uses. */
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>
