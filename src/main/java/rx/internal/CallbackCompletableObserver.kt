package rx.internal

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Runs onComplete when a Completable completes and hands its error to onError; disposing it
 * cancels the subscription. RxJava's CallbackCompletableObserver does the work.
 */
class CallbackCompletableObserver private constructor(
    private val observer: io.reactivex.internal.observers.CallbackCompletableObserver,
) : CompletableObserver by observer, Disposable by observer {

    constructor(onComplete: Action, onError: Consumer<in Throwable>) :
        this(io.reactivex.internal.observers.CallbackCompletableObserver(onError, onComplete))
}
