package rxutils

import app.logging.Logger2
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/** RxJava helpers of the map page. */
object RxUtils {
    /** Runs the completable and only logs its error; nothing waits for it. */
    @JvmStatic
    fun subscribeQuietly(completable: Completable): Disposable =
        completable.subscribe({}, { error -> Logger2.warn(error) })
}
