package textinput

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

/** The phone field's keyboard: the phone pad. */
object KeyboardSettings {
    fun of(mask: Int): KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
}
