package subscribers

/** A Maybe's observer that hands the value, the error or the completion to three callbacks (RxJava 2). */
typealias CallbackSubscriber<T> = io.reactivex.internal.operators.maybe.MaybeCallbackObserver<T>
