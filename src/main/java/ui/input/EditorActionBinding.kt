/*
 * Passes an EditText's editor actions to an ActionListener while the binding is still bound and
 * the predicate accepts the action id.
 */
package ui.input

import listeners.ActionListener
import bindings.BaseBinding
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

class EditorActionBinding(
    val editText: EditText,
    val listener: ActionListener,
    val predicate: (Int) -> Boolean
) : BaseBinding(), TextView.OnEditorActionListener {

    public override fun unbind() {
        editText.setOnEditorActionListener(null)
    }

    /**
     * Returns true only when the listener handled the action, so the platform treats it as
     * consumed. False leaves the action to default handling.
     */
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val listener = this.listener
        return try {
            if (!this.unbound.get() && this.predicate(actionId)) {
                listener.onAction(actionId)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            listener.onError(e)
            dispose()
            false
        }
    }
}
