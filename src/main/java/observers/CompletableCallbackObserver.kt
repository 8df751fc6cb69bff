package observers

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.CallbackCompletableObserver

/** RxJava 2's callback Completable observer, built with the completion action first. */
fun CompletableCallbackObserver(onComplete: Action, onError: Consumer<in Throwable>): CallbackCompletableObserver =
    CallbackCompletableObserver(onError, onComplete)
