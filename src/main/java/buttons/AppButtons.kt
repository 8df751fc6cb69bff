package buttons

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.maps.PrimaryButton

/** The join screen's buttons: the filled main action and a text button. */
object AppButtons {

    @Composable
    fun primaryTextButton(modifier: Modifier, textString: String, enable: Boolean, onClick: () -> Unit) {
        PrimaryButton(modifier = modifier, text = textString, enabled = enable, onClick = onClick)
    }

    /** A text button with the label; [clickable] is not used: the whole button takes the click. */
    @Composable
    fun labeledButton(modifier: Modifier, label: String, clickable: Boolean, onClick: () -> Unit) {
        TextButton(modifier = modifier, onClick = onClick) { Text(label) }
    }
}
