package flow

import android.widget.TextView
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.Observable

/** A text field's text, at once and on each change, as an RxJava 2 stream (RxBinding's, which is RxJava 3). */
object Analytics {
    @JvmStatic
    fun textChanges(view: TextView): Observable<CharSequence> = Observable.create { emitter ->
        val subscription = view.textChanges().subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { subscription.dispose() }
    }
}
