package app.theme

import androidx.compose.runtime.Composable

// The app's Compose theme (theme.*) under the names the onboarding screens import.

/** The app's colour set, as the screens read it. */
val LocalZalmevexColors get() = theme.LocalColorSet

@Composable
fun ZalmevexMaterialTheme(isDark: Boolean, content: @Composable () -> Unit) = theme.ZalmevexMaterialTheme(isDark, content)

@Composable
fun isDarkThemeActivated(): Boolean = theme.isDarkThemeActivated()

/** The theme's colours as the lowered scanner reads them: packed colour values. */
object ThemeColors {
    val accent: Long = theme.ThemeColors.accent.value.toLong()
}
