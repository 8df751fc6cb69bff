/*
 * Bridges calls that pass a composer and flag integers by hand to Material 3's composables and
 * theme values. Each emitting function wraps the real call in runtime.emit under the given
 * composer. Theme lookups and colour defaults go through runtime.produce. Content arguments arrive
 * untyped and are cast to composable lambdas, which is why unchecked casts are suppressed for the
 * file.
 */
@file:Suppress("UNCHECKED_CAST")

package material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import runtime.emit
import runtime.produce

// Material 3 as the lowered screens (app.ui2.UiComponents) call it: the composer is passed by hand
// and the arguments they leave at their defaults take Material's own.

object Material {

    /**
     * Because enabled is ORed with the default bit, a caller that passes enabled=false with
     * defaults=4 still gets an enabled button. Only defaults without bit 4 lets false disable it.
     */
    fun button(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape, colors: ButtonColors,
        elevation: Any?, border: Any?, contentPadding: Any?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        // Bit 4 of defaults: the caller left enabled at Material's default, true.
        Button(onClick, modifier, enabled = enabled || (defaults and 4) != 0, shape = shape, colors = colors, content = runtime.content(content))
    }

    fun floatingButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        // The enabled flag is applied by wrapping onClick. A disabled button still shows and takes
        // the tap, but the tap does nothing.
        FloatingActionButton(
            onClick = { if (enabled) onClick() }, modifier = modifier, content = content as @Composable () -> Unit
        )
    }

    /**
     * thickness arrives as a plain float and is read as density-independent pixels, so 1f draws a
     * 1.dp line.
     */
    fun divider(modifier: Modifier, thickness: Float, color: Color, composer: Composer, changed: Int, defaults: Int) =
        emit(composer) { HorizontalDivider(modifier, thickness.dp, color) }

    /**
     * These three read the current MaterialTheme values under the passed composer, so they reflect
     * whatever theme encloses the caller.
     */
    fun shapes(composer: Composer): Shapes = produce(composer) { MaterialTheme.shapes }

    fun typography(composer: Composer): Typography = produce(composer) { MaterialTheme.typography }

    fun colorScheme(composer: Composer): ColorScheme = produce(composer) { MaterialTheme.colorScheme }
}

object ButtonColorsFactory {
    /**
     * Only the container colour is chosen. Every other button colour stays at Material's default.
     */
    fun buttonColors(containerColor: Color, composer: Composer): ButtonColors =
        produce(composer) { ButtonDefaults.buttonColors(containerColor = containerColor) }
}

object FieldDefaults {
    fun colors(composer: Composer): TextFieldColors = produce(composer) { TextFieldDefaults.colors() }
}

/**
 * Fields not named here keep their values from the colors passed in.
 */
object FieldColors {
    /** [colors] with the given container and indicator colours, focused and not. */
    fun copy(
        colors: TextFieldColors, focusedText: Long, focusedContainer: Color, unfocusedContainer: Color, cursor: Long,
        focusedIndicator: Color, unfocusedIndicator: Color, mask: Int
    ): TextFieldColors = colors.copy(
        focusedContainerColor = focusedContainer,
        unfocusedContainerColor = unfocusedContainer,
        focusedIndicatorColor = focusedIndicator,
        unfocusedIndicatorColor = unfocusedIndicator
    )
}

object Texts {
    fun text(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, letterSpacing: Long, decoration: TextDecoration?,
        align: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle,
        composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = emit(composer) {
        // A null modifier becomes the empty Modifier. A maxLines of zero or below means no limit,
        // so 0 gives Int.MAX_VALUE.
        Text(
            text, modifier ?: Modifier, color, textDecoration = decoration, textAlign = align,
            maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE, style = style
        )
    }
}

object TextFields {
    fun textField(
        value: String, onValueChange: (Any?) -> Unit, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle,
        placeholder: Any, leading: Any?, keyboardOptions: KeyboardOptions, actions: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, shape: Any?, colors: TextFieldColors, composer: Composer, changed: Int
    ) = emit(composer) {
        // The lambda adapts Material's String callback to the caller's untyped one. maxLines gets
        // the same zero-or-less rule as in Texts.text.
        TextField(
            value, { onValueChange(it) }, modifier ?: Modifier, textStyle = textStyle, placeholder = placeholder as @Composable () -> Unit,
            keyboardOptions = keyboardOptions, singleLine = singleLine,
            maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE, colors = colors
        )
    }
}
