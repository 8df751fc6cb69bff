package theme

import androidx.compose.ui.graphics.Color

/** The paywall screens' own colours. */
object Palette {
    val accent: Color = AppColors.Accent
    val onAccent: Color = AppColors.OnAccent
    val primaryText: Color = AppColors.textPrimary
    val highlightText: Color = ColorSet().highlight
}

/** The colour of highlighted paywall text (its stars and rating line). */
val HighlightTextColor: Color = ColorSet().highlight

object ExtendedColorsLocal {
    val local = LocalColorSet
}
