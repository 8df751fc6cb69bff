package lanmeren

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.android.material.textfield.TextInputLayout
import inputfield.TextFieldDelegate
import net.zalmevex.android.feature.starttracking.LanmeRenView

/**
 * view is untyped. method decides which class it is cast to, and a mismatch throws
 * ClassCastException on the first text change.
 */
class InputTextWatcher(val view: Any, val method: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when(method) {
            1 -> {
                val delegate = view as TextFieldDelegate
                // The state is reapplied only while no suffix text is shown.
                if (delegate.textInputLayout.suffixText == null) {
                    delegate.applyState(TextFieldDelegate.currentState(delegate))
                }
            }
            2 -> {
                val layout = view as TextInputLayout
                layout.s(!layout.v1, false)
                if (layout.S) {
                    // s!! throws if afterTextChanged is called with null.
                    layout.n(s!!.length)
                }
                if (layout.c0) {
                    layout.t(s!!.length)
                }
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
                val searchView = view as SearchView
                searchView.H0 = searchView.b0.text
                val isEmpty = TextUtils.isEmpty(searchView.H0)
                searchView.x(!isEmpty)
                var visibility = View.GONE
                if (searchView.G0 && !searchView.z0 && isEmpty) {
                    searchView.g0.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                searchView.i0.visibility = visibility
                searchView.t()
                searchView.w()
                s!!.toString()
            }
        }
    }
}
