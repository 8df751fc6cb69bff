package lanmeren

import android.text.Editable
import android.text.TextWatcher
import net.zalmevex.android.feature.starttracking.LanmeRenView

/**
 * view is untyped. method decides which class it is cast to, and a mismatch throws
 * ClassCastException on the first text change. The text watchers of Material's TextInputLayout and
 * AppCompat's SearchView that R8 had merged in are those libraries' own and are left out.
 */
class InputTextWatcher(val view: Any, val method: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (method) {
            // Typing clears any error shown on the phone field.
            0 -> (view as LanmeRenView).phoneInputLayout.isErrorEnabled = false
        }
    }
}
