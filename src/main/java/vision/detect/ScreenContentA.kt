package vision.detect

import android.widget.TextView
import com.jakewharton.rxbinding4.widget.editorActions
import io.reactivex.Observable

/**
 * A text field's editor actions (the keyboard's action key), as an RxJava 2 stream (RxBinding's is
 * RxJava 3): the create-place screen saves the place when the title's action key is pressed.
 */
object ScreenContentA {
    @JvmStatic
    fun textChanges(view: TextView): Observable<Int> = Observable.create { emitter ->
        val subscription = view.editorActions().subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { subscription.dispose() }
    }
}
