package rx

/** RxJava 2's create bodies under the names app.listeners.CallbackDispatcher implements. */
typealias SingleSubscribeHandler = io.reactivex.SingleOnSubscribe<Any?>
typealias ObservableSubscribeHandler = io.reactivex.ObservableOnSubscribe<Any?>
typealias CompletableSubscribeHandler = io.reactivex.CompletableOnSubscribe
