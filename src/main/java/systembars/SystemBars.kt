package systembars

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import runtime.emit

/** The status bar's icons for a screen: dark icons on its light content, light icons when [darkContent] is true. */
object SystemBars {
    fun configure(darkContent: Boolean, style: Any?, composer: Composer, changed: Int) = emit(composer) {
        val view = LocalView.current
        SideEffect {
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkContent
        }
    }
}
