/*
 * Acts as a TextWatcher whose behaviour is chosen by method. Code 0 clears the phone input error
 * on every edit. Codes 1 and 2 do nothing while text changes but throw
 * UnsupportedOperationException afterwards, and any other code throws during onTextChanged.
 */
package lanmeren

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.android.material.textfield.TextInputLayout
import net.zalmevex.android.feature.starttracking.LanmeRenView

class InputTextWatcher(val view: Any, val method: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when(method) {
            1 -> throw UnsupportedOperationException("method 1 is parked in InputTextWatcherParked.kt")
            2 -> throw UnsupportedOperationException("method 2 is parked in InputTextWatcherParked.kt")
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (method) {
            // Turning off the error each time a character changes removes the message as soon as
            // the user starts correcting the number.
            0 -> (view as LanmeRenView).phoneInputLayout.isErrorEnabled = false
            1, 2 -> {
            }
            else -> throw UnsupportedOperationException("method $method is parked in InputTextWatcherParked.kt")
        }
    }
}
