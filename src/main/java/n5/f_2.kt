package n5

import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.Composer
import composition.emit

/** Image under R8's name; the mask marks the arguments left at their defaults (bit 3 the alignment, bit 5 the alpha). */
object f_2 {
    fun f(
        painter: Painter, contentDescription: String?, modifier: Modifier, alignment: Alignment?, contentScale: ContentScale,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, mask: Int
    ) = emit(composer) {
        Image(
            painter, contentDescription, modifier,
            if (mask and 8 != 0 || alignment == null) Alignment.Center else alignment,
            contentScale,
            if (mask and 32 != 0) 1f else alpha,
            colorFilter
        )
    }
}
