package app.core.util2

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

/** The panel drawn over the consent screen's background: the given modifier at [opacity] percent, clipped to [shape]. */
object PlacePresenter {
    fun decoratedPanel(modifier: Modifier, opacity: Int, shape: Shape): Modifier = modifier.alpha(opacity / 100f).clip(shape)
}
