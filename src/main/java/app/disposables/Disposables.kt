package app.disposables

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds the disposable to the bag. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
