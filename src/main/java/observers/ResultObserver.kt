package observers

/** A Single's observer that hands the value or the error to two consumers (RxJava 2). */
typealias ResultObserver<T> = io.reactivex.internal.observers.ConsumerSingleObserver<T>
