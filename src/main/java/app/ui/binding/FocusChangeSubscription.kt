/*
 * Sends an EditText's focus changes to an emitter as Boolean values until disposed; disposing
 * clears the view's focus listener, whichever listener is set there.
 */
package app.ui.binding

import app.rx.ObservableEmitter
import app.rx.disposable.BaseDisposable
import android.view.View
import android.widget.EditText

class FocusChangeSubscription(
    private val view: EditText,
    private val emitter: ObservableEmitter<in Boolean>
) :
    BaseDisposable(), View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean)
    {
        if (!disposed.get())
        {
            emitter.onNext(hasFocus)
        }
    }

    override fun onDispose()
    {
        view.setOnFocusChangeListener(null)
    }
}
