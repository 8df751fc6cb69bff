package emitters

/** RxJava 2's SingleEmitter under the name app.listeners.CallbackDispatcher uses. */
typealias SingleCallbackEmitter = io.reactivex.SingleEmitter<Any?>
