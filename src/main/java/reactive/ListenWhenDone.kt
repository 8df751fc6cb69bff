package reactive

import app.logging.Logger2
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/** Runs the completable to its end; a failure is only logged. */
fun listenWhenDone(completable: Completable): Disposable =
    completable.subscribe({}, { Logger2.warn(it) })
