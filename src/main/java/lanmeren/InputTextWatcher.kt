package lanmeren

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.android.material.textfield.TextInputLayout
import net.zalmevex.android.feature.starttracking.LanmeRenView

/**
 * view is untyped. method decides which class it is cast to, and a mismatch throws
 * ClassCastException on the first text change. The text watchers of Material's TextInputLayout and
 * AppCompat's SearchView that R8 had merged in (methods 1, 2 and the rest) are those libraries' own
 * and are cut to their case labels: nothing creates them.
 */
class InputTextWatcher(val view: Any, val method: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when(method) {
            1 -> {
            }
            2 -> {
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (method) {
            // Typing clears any error shown on the phone field.
            0 -> (view as LanmeRenView).phoneInputLayout.isErrorEnabled = false
            1, 2 -> {
            }
            else -> {
            }
        }
    }
}
