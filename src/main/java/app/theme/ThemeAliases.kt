package app.theme

import androidx.compose.runtime.Composable

// The app's Compose theme (theme.*) under the names the delete-account screen imports.

typealias AppTheme = theme.AppTheme

typealias AppColors = theme.AppColors

@Composable
fun isDarkTheme(): Boolean = theme.isDarkThemeActivated()
