package theme

import android.content.Context
import android.content.res.Configuration

/** Whether a context shows the app's dark theme (the night mode of its configuration). */
object ThemeUtils {
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isDarkTheme(context)
}
