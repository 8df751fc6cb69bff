package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import runtime.emit

/** The image, scale and plain-frame calls of UiComponents' lowered composables. */
internal object Visuals {

    fun scale(modifier: Modifier, scaleX: Float, scaleY: Float): Modifier = modifier.scale(scaleX, scaleY)

    fun image(
        painter: Painter, description: String?, modifier: Modifier?, alignment: Alignment?, contentScale: ContentScale?,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        Image(
            painter, description, modifier ?: Modifier, alignment ?: Alignment.Center, contentScale ?: ContentScale.Fit,
            // Bit 32 of defaults marks alpha as not supplied (the callers pass 0f): it is then opaque.
            alpha = if (defaults and 32 != 0) 1f else alpha, colorFilter = colorFilter
        )
    }

    /** Composes [content] as it is, in its own group. */
    @Suppress("UNCHECKED_CAST")
    fun frame(content: Any, composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
