/*
 * Gives string resources to code that holds a Composer but is not itself composable: produce runs
 * Compose's stringResource in that composer and returns the text.
 */
package resources

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import net.zalmevex.android.R
import runtime.produce

object Strings {
    fun stringResource(id: Int, composer: Composer): String = produce(composer) { stringResource(id) }

    /** The plan card's discount badge ("%1$s off"). */
    fun formattedString(args: Array<Any>, composer: Composer): String =
        produce(composer) { stringResource(R.string.badge_format, *args) }
}
