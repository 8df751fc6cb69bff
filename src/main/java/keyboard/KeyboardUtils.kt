/*
 * Hides the soft keyboard through InputMethodManager using the view's window token, and
 * hideKeyboard just forwards to hide.
 */
package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the soft keyboard that the view opened. */
object KeyboardUtils {

    @JvmStatic
    fun hide(view: View?) {
        // A null view, such as when nothing has focus, does nothing.
        view ?: return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) = hide(view)
}
