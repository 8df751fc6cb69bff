package rxutil

/** Adds a subscription to a view's or screen's subscriptions (`subscriptions += ...`). */
operator fun Ta.b_2.plusAssign(disposable: io.reactivex.rxjava3.disposables.Disposable) {
    d(disposable)
}

/** Subscribes with only an item handler. */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.subscribeOnNext(onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    subscribe { onNext(it) }
