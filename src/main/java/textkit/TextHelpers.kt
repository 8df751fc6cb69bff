/*
 * Each method hands its block to runtime's emit or produce with the given composer and change
 * flags. autoSizeText draws a plain string through StyledText, and autoSizeRichText draws an
 * annotated string through Material 3's Text. rememberSaveable returns a value that is kept across
 * recreation.
 */
package textkit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import components.StyledText
import runtime.emit
import runtime.produce

object TextHelpers {

    fun autoSizeText(
        modifier: Modifier, text: String, style: TextStyle, color: Color, softWrap: Boolean, align: TextAlign,
        overflow: Int, composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) { StyledText(modifier, text, style, color, align) }

    fun autoSizeRichText(
        modifier: Modifier, text: AnnotatedString, style: TextStyle, color: Color, softWrap: Boolean, align: TextAlign,
        overflow: Int, composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) { Text(text, modifier, color, textAlign = align, style = style) }

    /**
     * The saver's stored type is widened by an unchecked cast so that Compose's rememberSaveable
     * accepts it. The inputs are spread as its keys, so a change in any of them restarts the value
     * from init.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> rememberSaveable(
        inputs: Array<Any>, saver: Saver<T, out Any>, init: () -> T, composer: Composer, changed: Int, defaults: Int
    ): T = produce(composer) { rememberSaveable(*inputs, saver = saver as Saver<T, Any>, init = init) }
}
