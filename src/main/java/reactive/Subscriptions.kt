package reactive

/** Adds a subscription to a screen's subscriptions (`disposables += ...`). */
operator fun Ta.b_2.plusAssign(disposable: io.reactivex.rxjava3.disposables.Disposable) {
    d(disposable)
}

operator fun Ta.b_2.plusAssign(disposable: io.reactivex.disposables.Disposable) {
    d(disposable)
}

/** Subscribes with only an item handler. */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.subscribeOnNext(onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    subscribe { onNext(it) }

fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.subscribeFlowable(onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    subscribe { onNext(it) }

fun <T : Any> io.reactivex.Observable<T>.subscribeFlowable(onNext: (T) -> Unit): io.reactivex.disposables.Disposable =
    subscribe { onNext(it) }

/** Adds the subscription to a view's or screen's subscriptions. */
fun io.reactivex.rxjava3.disposables.Disposable.addTo(subscriptions: Ta.b_2): io.reactivex.rxjava3.disposables.Disposable =
    apply { subscriptions.d(this) }

fun <T : Any> io.reactivex.Observable<T>.subscribeOnNext(onNext: (T) -> Unit): io.reactivex.disposables.Disposable =
    subscribe { onNext(it) }

/** Adds the subscription to a screen's subscriptions (the call form of `+=`). */
fun addDisposable(subscriptions: Ta.b_2, disposable: io.reactivex.rxjava3.disposables.Disposable) {
    subscriptions.d(disposable)
}

/** Subscribes to the source with only an item handler (the call form of subscribeOnNext). */
@JvmName("subscribeFlowableTo")
fun <T : Any> subscribeFlowable(source: io.reactivex.rxjava3.core.Observable<T>, onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    source.subscribe { onNext(it) }
