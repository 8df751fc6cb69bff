package disposables

/** Adds an RxJava 2 subscription to the screen's composite (Ta.b_2). */
fun Ta.b_2.addDisposable(disposable: io.reactivex.disposables.Disposable): Boolean = add(disposable)
