/*
 * Passes each new text of a TextView to the listener until the binding is unbound. The before and
 * after callbacks do nothing.
 */
package ui.input

import listeners.ActionListener
import bindings.BaseBinding
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextWatcherBinding(
    val textView: TextView,
    val listener: ActionListener
) : BaseBinding(), TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    /**
     * Detaches this watcher, so the TextView stops calling it.
     */
    public override fun unbind() {
        textView.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This check drops callbacks that arrive after the binding has been unbound.
        if (!this.unbound.get()) {
            listener.onAction(s)
        }
    }
}
