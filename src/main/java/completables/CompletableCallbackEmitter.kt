package completables

/** RxJava 2's CompletableEmitter under the name app.listeners.CallbackDispatcher uses. */
typealias CompletableCallbackEmitter = io.reactivex.CompletableEmitter
