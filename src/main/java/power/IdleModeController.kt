/*
 * Tracks which activity is in front through the application's lifecycle callbacks and opens the
 * battery optimization settings from it for a result; with none in front, the settings open from
 * the application as a new task, and no result comes back.
 */
package power

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import java.lang.ref.WeakReference

/**
 * Opens the system's battery optimization settings from the screen in front, for a result, so
 * that the screen learns when the user comes back.
 */
class IdleModeController(private val application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so that a finished activity is not kept alive; null while no activity is
     * resumed.
     */
    private var resumed: WeakReference<Activity>? = null

    init {
        // Tracking starts only at construction, so an activity already resumed is unknown until
        // its next resume.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun openBatteryMinimizerSettings(requestCode: Int) {
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        val activity = resumed?.get()
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only if the paused activity is the stored one, so a later-resumed activity is not
        // dropped.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
