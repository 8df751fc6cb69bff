package rxutils

import disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object DisposableUtils {
    /** Adds [disposable] to [disposables], so clearing them ends it. */
    @JvmStatic
    fun addTo(disposables: CompositeDisposable, disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }
}
