/*
 * Restart lambdas for Compose: each keeps one button call's arguments and, when invoked, calls
 * that button again with them.
 */
package app.buttons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.util2.AppUtils

/** Recomposes AppUtils.primaryButton with the arguments it was last called with. */
class TextButtonRestarter(
    private val modifier: Modifier?, private val text: String, private val enabled: Boolean,
    private val onClick: () -> Unit, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * Bit 0 of changed is set on each restart, and the force argument is ignored.
     */
    override fun invoke(composer: Composer, force: Int) =
        AppUtils.primaryButton(modifier, text, enabled, onClick, composer, changed or 1, defaults)
}

/** Recomposes AppUtils.iconButton with the arguments it was last called with. */
class FilledButtonRestarter(
    private val modifier: Modifier?, private val text: String, private val color: Long, private val icon: Int?,
    private val enabled: Boolean, private val onClick: () -> Unit, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * As above, changed gets bit 0 set, while defaults is passed on as it was captured.
     */
    override fun invoke(composer: Composer, force: Int) =
        AppUtils.iconButton(modifier, text, color, icon, enabled, onClick, composer, changed or 1, defaults)
}
