package app.threading

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

// RxJava 2's disposables under the names the view models use.

/** A disposable that runs the action when disposed. */
fun ActionDisposable(action: () -> Unit): Disposable = Disposables.fromAction(action)
