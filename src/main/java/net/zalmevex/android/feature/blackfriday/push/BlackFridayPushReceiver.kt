/*
 * Handles the notification's "later" action by cancelling the notification whose id comes with the
 * intent; broadcasts with any other action are ignored.
 */
package net.zalmevex.android.feature.blackfriday.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BlackFridayPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "net.zalmevex.android.blackfriday.ACTION_LATER") {
            // The worker puts the same id on the content intent. Without the extra, 0 is used.
            val notificationId = intent.getIntExtra("black_friday_notification_id", 0)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
    }
}
