package rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/** Subscribing helpers of the screens: a subscription on each item, kept in a screen's bag. */
object RxUtils {

    @JvmStatic
    fun <T : Any> subscribeNext(source: Observable<T>, onNext: (T) -> Unit): Disposable =
        source.subscribe { onNext(it) }

    @JvmStatic
    fun addTo(bag: Ta.b_2, disposable: Disposable): Disposable {
        bag.add(disposable)
        return disposable
    }
}
