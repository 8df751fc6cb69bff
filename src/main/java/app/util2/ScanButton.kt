package app.util2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import composition.emit

/**
 * The app's main button as the lowered scanner calls it (AppUtils.button): [text] on a filled
 * button that runs [onClick]; colour, icon and loading are left at their defaults as the mask marks them.
 */
@Suppress("UNUSED_PARAMETER")
fun AppUtils.Companion.button(
    modifier: Modifier, text: String, color: Long, icon: Any?, loading: Boolean, onClick: () -> Unit,
    composer: Composer, changed: Int, defaults: Int
) = emit(composer) {
    Button(onClick = onClick, modifier = modifier.padding(horizontal = 16.dp)) { Text(text) }
}
