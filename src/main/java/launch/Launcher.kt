package launch

import android.app.Activity
import android.content.Intent
import net.zalmevex.android.core.activities.MainActivity

/** The app's start screen (the launcher activity). */
object Launcher {
    /** Starts the app again from its start screen on a fresh task and closes the screen. */
    @JvmStatic
    fun reopen(activity: Activity) {
        activity.startActivity(
            Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        activity.finish()
    }
}
