/*
 * Emits key events from an EditText that pass a predicate, and reports them as handled.
 */
package app.ui.binding

import app.rx.ObservableEmitter
import app.rx.disposable.BaseDisposable
import app.zalmevex.map.MappingFunction
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class KeyEventSubscription(
    private val view: EditText,
    private val predicate: MappingFunction,
    private val emitter: ObservableEmitter<in KeyEvent>
) :
    BaseDisposable(), View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean
    {
        val e = emitter
        if(!disposed.get())
        {
            try
            {
                // A predicate result that is not a Boolean makes the cast throw, so it is reported
                // through onError and ends the subscription.
                if (predicate.invoke(event) as Boolean)
                {
                    e.onNext(event)
                    return true
                }
            } catch (exc: Exception)
            {
                e.onError(exc)
                dispose()
            }
        }
        // Filtered events, events after disposal and failures are all left for the view to handle.
        return false
    }

    override fun onDispose()
    {
       view.setOnKeyListener(null)
    }
}
