package insets

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import toolbar.NotificationFactory as ToolbarStyle

/** Sets up a screen's top bar: its toolbar styled as the app's screens style theirs (none with the new map). */
object NotificationFactory {
    @JvmStatic
    fun setUp(activity: Activity, bar: Toolbar?) {
        if (bar != null) {
            ToolbarStyle.setupToolbar(activity, bar)
        }
    }
}
