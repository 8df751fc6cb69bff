/*
 * Gathers Compose layout shortcuts: Arrangements exposes foundation's arrangements, and
 * LayoutUtils emits a Spacer through emit and builds bar-padding modifiers.
 */
package layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import runtime.emit

object Arrangements {
    val start: Arrangement.Horizontal = Arrangement.Start
    val top: Arrangement.Vertical = Arrangement.Top
    val spaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
    val center: Arrangement.HorizontalOrVertical = Arrangement.Center
    /**
     * A plain float becomes dp, so spacedBy(8f) leaves an 8.dp gap between children.
     */
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

object LayoutUtils {
    fun spacer(modifier: Modifier, composer: Composer) = emit(composer) { Spacer(modifier) }

    /**
     * Starts from an empty Modifier, whereas systemBarsPadding extends the modifier passed in.
     */
    fun navigationBarsPadding(): Modifier = Modifier.navigationBarsPadding()

    fun systemBarsPadding(modifier: Modifier): Modifier = modifier.systemBarsPadding()
}
