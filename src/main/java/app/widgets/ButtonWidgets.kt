/*
 * Two function objects that Compose invokes with a Composer. One re-runs AppUtils.outlinedButton
 * with the arguments it captured, and the other draws a button's row content. Both keep their
 * inputs in private fields and do nothing until invoked.
 */
package app.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util2.AppUtils
import composition.emit

/** Recomposes AppUtils.outlinedButton with the arguments it was last called with. */
@Suppress("UNUSED_PARAMETER")
class ButtonRestarter(
    private val modifier: Modifier?, private val text: String, private val enabled: Boolean,
    private val onClick: () -> Unit, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * The stored changed mask is passed with its lowest bit set. The force argument and defaults
     * are not passed on.
     */
    override fun invoke(composer: Composer, force: Int) =
        AppUtils.outlinedButton(modifier, text, enabled, onClick, composer, changed or 1)
}

/** A filled button's content: the icon (when there is one) before the text. */
@Suppress("UNUSED_PARAMETER")
class IconTextContent(private val kind: Int, private val icon: Int?, private val text: String) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = emit(composer) {
        // When the icon's drawable resource id is null, both the icon and the 8 dp spacer are left
        // out, so the text stands alone.
        if (icon != null) {
            Icon(painterResource(icon), null)
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
}
