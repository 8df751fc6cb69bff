package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The app's own colours of its Compose screens, besides MaterialTheme's scheme. */
object AppColors {
    val Accent = Color(0xFF00A6E6)
    @get:JvmName("getAccentColor")
    val accent = Accent
    val OnAccent = Color.White
    val brand = Accent
    val onBrand = Color.White
    val primary = Accent
    val textPrimary = Color(0xFF1E1E1E)
    val secondaryText = Color(0xFF868686)
    val linkText = Color(0xFF0077CC)
    val iconTint = Color(0xFF1E1E1E)
    val error = Color(0xFFD32F2F)
    val inputBackground = Color(0xFFF2F2F2)
    val cardBackground = Color.White
    val cardContainer = Color(0xFFF7F7F7)
    val backgroundLight = Color.White
    val backgroundDark = Color(0xFF121212)
}

/** The colour of body text on the light screens. */
val TextColor = Color(0xFF1E1E1E)

/** The colour set that the screens read from the composition, beside MaterialTheme's. */
data class ColorSet(
    val accent: Color = AppColors.Accent,
    val primary: Color = AppColors.primary,
    val highlight: Color = Color(0xFF00A6E6),
    val indicator: Color = Color(0xFFBDBDBD),
    val divider: Color = Color(0xFFE0E0E0),
    val outline: Color = Color(0xFFBDBDBD),
    val secondaryText: Color = AppColors.secondaryText,
    val accentText: Color = AppColors.Accent,
)

val LocalColorSet = staticCompositionLocalOf { ColorSet() }

/** The colour set under the name the join screen reads. */
val LocalThemeColors get() = LocalColorSet

/** Provides the app's colour set to [content]; [current] reads it. */
object ColorSetLocal {
    val current: ColorSet
        @Composable get() = LocalColorSet.current

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalColorSet provides ColorSet(), content = content)
    }

    /** The lowered form: provides the colour set around [content] in [composer]. */
    fun provide(content: Function2<androidx.compose.runtime.Composer, Int, Unit>, composer: androidx.compose.runtime.Composer, changed: Int) {
        composition.emit(composer) { this { content(currentComposer, 0) } }
    }
}

/** MaterialTheme in the app's colours, light or dark. */
@Composable
fun ZalmevexMaterialTheme(isDark: Boolean, content: @Composable () -> Unit) {
    val scheme = if (isDark) darkColorScheme(primary = AppColors.Accent) else lightColorScheme(primary = AppColors.Accent)
    MaterialTheme(colorScheme = scheme) { ColorSetLocal(content) }
}

@Composable
fun isDarkThemeActivated(): Boolean = isSystemInDarkTheme()

/** The light app theme around a screen; [colors] reads its colour set. */
object AppTheme {
    val colors: ColorSet
        @Composable get() = LocalColorSet.current

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        ZalmevexMaterialTheme(isDark = false, content = content)
    }
}

val TextPrimary = Color(0xFF1E1E1E)
val TextSecondary = Color(0xFF868686)
val TextHint = Color(0xFFB0B0B0)
val CardBackground = Color.White
val CardBorder = Color(0xFFE0E0E0)
val DividerColor = Color(0xFFE0E0E0)
