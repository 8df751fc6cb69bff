package observables

/** RxJava 2's ObservableEmitter under the name app.listeners.CallbackDispatcher uses. */
typealias ObservableCallbackEmitter = io.reactivex.ObservableEmitter<Any?>
