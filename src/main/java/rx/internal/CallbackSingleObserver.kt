package rx.internal

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Hands a Single's value to onSuccess and its error to onError; disposing it cancels the
 * subscription. RxJava's ConsumerSingleObserver does the work.
 */
class CallbackSingleObserver<T> private constructor(private val observer: ConsumerSingleObserver<T>) :
    SingleObserver<T> by observer, Disposable by observer {

    constructor(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>) : this(ConsumerSingleObserver(onSuccess, onError))
}
