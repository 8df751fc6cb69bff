/*
 * Emits the scanner's top bar through composition.emit: a row with the close button at the start
 * and the torch switch at the end, both centred vertically.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import composition.emit
import net.zalmevex.android.R

/** The scanner's top row (lowered call): the close button and the torch switch. */
@Suppress("UNUSED_PARAMETER")
fun ActionItem(modifier: Modifier, torchOn: Boolean, onTorchChange: (Boolean) -> Unit, onClose: () -> Unit, composer: Composer, changed: Int) =
    emit(composer) {
        Row(modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) {
                Icon(painterResource(R.drawable.ic_close_white_24dp), contentDescription = null, tint = Color.White)
            }
            // The switch keeps no state of its own. It shows torchOn and only reports taps to
            // onTorchChange, so the caller must pass the new value back in.
            Switch(checked = torchOn, onCheckedChange = onTorchChange)
        }
    }
