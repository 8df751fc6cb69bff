package rx.internal

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.CountDownLatch

/**
 * Waits for a Completable or Single to end: await() returns once it has, error holds its failure
 * and value its result. Setting disposed and disposing upstream stops waiting for it.
 */
class BlockingSingleObserver<T : Any>(count: Int) : CountDownLatch(count), CompletableObserver, SingleObserver<T> {
    @JvmField
    var value: T? = null
    @JvmField
    var error: Throwable? = null
    @JvmField
    var upstream: Disposable? = null
    @JvmField
    @Volatile
    var disposed: Boolean = false

    override fun onSubscribe(d: Disposable) {
        upstream = d
        if (disposed) {
            d.dispose()
        }
    }

    override fun onSuccess(t: T) {
        value = t
        countDown()
    }

    override fun onComplete() {
        countDown()
    }

    override fun onError(e: Throwable) {
        error = e
        countDown()
    }
}
