package style

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

object Decorations {
    val underline = TextDecoration.Underline
}

/** The text alignment with Compose's number: 1 left, 2 right, 3 center, 4 justify, 5 start, 6 end. */
fun TextAlignment(value: Int): TextAlign = TextAlign.values()[value - 1]
