/*
 * An observable source over one view in one of two modes, chosen by the constructor: an EditText's
 * focus state or a TextView's text. value reads the current state, and subscribe attaches the
 * matching listener and also sets it as the emitter's disposable.
 */
package app.ui.binding

import app.rx.ObservableEmitter
import android.widget.EditText
import android.widget.TextView
import app.observable.NotificationChannelHelper
import ui.input.TextWatcherBinding

 class InputSource : NotificationChannelHelper {

     private val view: TextView?
     // 0: focus state of an EditText, 1: text of a TextView
     private val kind: Int

     constructor(textView: TextView) {
        view = textView
        kind = 1
    }

    constructor(editText: EditText?) {
        view = editText
        kind = 0
    }

    /**
     * The result type depends on the mode: a Boolean for focus, the current text for a TextView.
     */
    override fun value(): Any {
        return if (kind == 0) {
            (view as EditText).hasFocus()
        } else {
            (view!!).text
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        if (kind == 0) {
            val focusChangeSubscription =
                FocusChangeSubscription(view as EditText, emitter)
            emitter.setDisposable(focusChangeSubscription)
            (view as EditText).onFocusChangeListener = focusChangeSubscription
        } else {
            // Text mode adds a watcher next to any existing ones, while focus mode above replaces
            // whatever focus listener the view had.
            val textWatcherBinding = TextWatcherBinding(view!!, emitter)
            emitter.setDisposable(textWatcherBinding)
            view?.addTextChangedListener(textWatcherBinding)
        }
    }
}
