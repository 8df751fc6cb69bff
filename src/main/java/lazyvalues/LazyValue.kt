package lazyvalues

/** Kotlin's Lazy under the name app.listeners.CallbackDispatcher uses. */
typealias LazyValue = Lazy<Any?>
