package streams

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The values posted to a LiveData slot as an RxJava Observable. Kind 0: every non-null value from
 * the subscription on (the current one first), observed on the main thread until disposed.
 */
class SlotStream(private val slot: LiveData<Any?>, private val kind: Int) : Observable<Any>() {

    override fun subscribeActual(observer: io.reactivex.Observer<in Any>) {
        val relay = Relay(slot, observer)
        observer.onSubscribe(relay)
        // LiveData is observed on the main thread only.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (!relay.isDisposed) slot.observeForever(relay)
        }
    }

    private class Relay(
        private val slot: LiveData<Any?>,
        private val observer: io.reactivex.Observer<in Any>,
    ) : MainThreadDisposable(), androidx.lifecycle.Observer<Any?> {

        override fun onChanged(value: Any?) {
            if (!isDisposed && value != null) observer.onNext(value)
        }

        override fun onDispose() {
            slot.removeObserver(this)
        }
    }
}
