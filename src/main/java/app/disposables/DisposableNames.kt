package app.disposables

/** Adds the subscription to a screen's subscriptions, under the name the sign-in results use. */
fun addDisposable(subscriptions: Ta.b_2, disposable: io.reactivex.rxjava3.disposables.Disposable) =
    reactive.addDisposable(subscriptions, disposable)

fun addDisposable(subscriptions: Ta.b_2, disposable: io.reactivex.disposables.Disposable) {
    subscriptions.d(disposable)
}
