/*
 * Runs a started service whose only job is to keep the location notification in the foreground. It
 * publishes whether it is running through a static flag, which is set on each start and cleared in
 * onDestroy.
 */
package net.zalmevex.android.livelocation

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import crash.CrashReporter
import foreground.NotificationChannelHelper
import app.logging.Logger2
import app.util5.ContextUtils

@SuppressLint("SpecifyJobSchedulerIdRange")
internal class PersistentNotificationService: Service() {

    /**
     * Binding yields no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()

        isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        isRunning = true

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the helper shows the notice; older versions start foreground with
                // id 500.
                NotificationChannelHelper.showForegroundNotice(this, ContextUtils.createLocationNotification(this))
            } else {
                startForeground(500, ContextUtils.createLocationNotification(this))
            }
        } catch (t: Exception) {
            Logger2.error(t, "Cannot show foreground notification")
        }

        // This is logged even when showing the notification failed.
        CrashReporter.getInstance().log("LocationFetcherService: Start foreground notification")

        return START_STICKY
    }

    companion object {

        /**
         * The flag lives only in the process's memory; only the service writes it.
         */
        var isRunning = false
            private set
    }
}
