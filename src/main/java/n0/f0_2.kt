package n0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import composition.emit

/** Material 3's icon button and card under R8's names, as the lowered permission screen calls them. */
object f0_2 {

    /** An icon button; [content] draws the icon. Left at their defaults: enabled, colours. */
    @Suppress("UNCHECKED_CAST")
    fun d(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, colors: Any?, content: Function2<Composer, Int, Unit>,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        IconButton(onClick = onClick, modifier = modifier) { content(currentComposer, 0) }
    }

    /** A card in [colors] with the [elevation] shadow; [content] fills it. The shape is the default. */
    fun b(
        modifier: Modifier, shape: Any?, colors: CardColors, elevation: Elevation, content: Function3<ColumnScope, Composer, Int, Unit>,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        Card(modifier = modifier, colors = colors, elevation = CardDefaults.cardElevation(defaultElevation = elevation.dp.dp)) {
            content(this, currentComposer, 0)
        }
    }

    /** The card colours with [containerColor]. */
    fun g(containerColor: Color, composer: Composer): CardColors {
        var colors: CardColors? = null
        emit(composer) { colors = CardDefaults.cardColors(containerColor = containerColor) }
        return colors!!
    }

    /** The card's resting elevation in dp, made into the card's elevation where the card is drawn. */
    fun h(elevation: Float, defaults: Int): Elevation = Elevation(elevation)

    class Elevation(val dp: Float)
}
