package debugmenu

import android.app.Application
import android.content.Intent
import net.zalmevex.android.devs.debug.LogsActivity

/**
 * The debug menu: show() opens the log viewer (LogsActivity), the debug screen of the log files.
 */
class DebugMenuImpl(private val application: Application) : DebugMenu {

    fun show() {
        // The graph hands in the application, so the screen opens in a task of its own.
        application.startActivity(Intent(application, LogsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
