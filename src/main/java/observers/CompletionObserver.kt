package observers

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.CallbackCompletableObserver

/** A Completable's observer that runs onComplete or hands the error to onError (RxJava 2's callback observer). */
class CompletionObserver private constructor(observer: CallbackCompletableObserver) :
    CompletableObserver by observer, Disposable by observer {

    constructor(onComplete: Action, onError: Consumer<in Throwable>) : this(CallbackCompletableObserver(onError, onComplete))
}
