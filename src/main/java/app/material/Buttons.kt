/*
 * Both functions run their Material 3 call inside emit with the passed composer, while changed and
 * defaults are accepted but never read. The untyped content is cast to a lambda of RowScope,
 * Composer and Int before the button's row calls it.
 */
package app.material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import composition.emit

/** Material 3's buttons as the lowered AppUtils buttons call them; a null argument takes the button's default. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
object Buttons {
    /**
     * Border is passed through as given, so a null border stays null, whereas a null elevation
     * becomes ButtonDefaults.buttonElevation().
     */
    fun baseButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        // The content is invoked with currentComposer rather than the composer parameter, and with
        // 0 as its changed flags.
        Button(
            onClick, modifier, enabled, shape ?: ButtonDefaults.shape, colors ?: ButtonDefaults.buttonColors(),
            elevation ?: ButtonDefaults.buttonElevation(), border, contentPadding ?: ButtonDefaults.ContentPadding
        ) {
            (content as (RowScope, Composer, Int) -> Unit)(this, currentComposer, 0)
        }
    }

    /**
     * Takes no elevation argument and puts null in that position of the OutlinedButton call.
     */
    fun borderedButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        border: BorderStroke?, contentPadding: PaddingValues?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        // Shape and colours fall back to the outlined variants of ButtonDefaults, but padding
        // falls back to the same ContentPadding the filled button uses.
        OutlinedButton(
            onClick, modifier, enabled, shape ?: ButtonDefaults.outlinedShape, colors ?: ButtonDefaults.outlinedButtonColors(),
            null, border, contentPadding ?: ButtonDefaults.ContentPadding
        ) {
            (content as (RowScope, Composer, Int) -> Unit)(this, currentComposer, 0)
        }
    }
}
