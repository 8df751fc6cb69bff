package theme

import androidx.compose.ui.graphics.Color

/** The colours of the consent and scan screens (accent): white text and links on its background image, dark text on its panel. */
object ThemeColors {
    val accent = AppColors.Accent
    val panel = Color.White
    val textOnBackground = Color.White
    val link = Color.White
    val textOnPanel = TextPrimary
}
