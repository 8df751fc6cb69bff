package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.jakewharton.rxbinding4.widget.editorActions
import io.reactivex.rxjava3.core.Observable

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.focusAndShowKeyboard() = showKeyboard()

/** The editor actions (e.g. "done") of a text field (RxBinding). */
fun TextView.imeActions(): Observable<Int> = editorActions()
