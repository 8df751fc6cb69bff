/*
 * Turns a broadcast's integer "type" extra into one of three local reminder notifications. Each
 * branch checks that an account exists, that the matching push config switch is on and how many
 * users the data store holds. It then posts through the system NotificationManager, but only when
 * notification permission is granted. The type code is also the notification id, so a repeated
 * reminder replaces the earlier one instead of stacking.
 */
package net.zalmevex.android.fcm.local

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.PreferencesNew
import notification.NotificationFactory
import permissions.PermissionUtils

class LocalPushReceiver : BroadcastReceiver() {

    /**
     * Set anew on every onReceive from the app component's provider; it supplies the context,
     * config, data store and preferences that each branch reads.
     */
    lateinit var localPushManager: NotificationFactory

    override fun onReceive(context: Context, intent: Intent) {
        localPushManager = FamilonetApplication.fromContext(context).appComponent.localPushManagerProvider.get() as NotificationFactory
        // A missing "type" extra reads as 0, which matches no branch and falls through to the
        // empty else.
        when (intent.getIntExtra("type", 0)) {
            // unlimited members reminder, only while the user is alone
            91113 -> {
                val manager = localPushManager
                // Posts only when users.size is 0 or 1; with a second member in the data store
                // nothing happens.
                if ((manager.familonetProvider.get() as Familonet).hasAccount() &&
                    manager.pushConfig.pushUnlimMembers() &&
                    manager.dataStore.users.size <= 1
                ) {
                    val appContext = manager.context
                    if (PermissionUtils.canPostNotifications(appContext)) {
                        val notification: Notification = manager.buildNotification(appContext, 2131887084, 2131887083, 91113)
                        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                        notificationManager?.notify(91113, notification)
                    }
                }
            }
            // start tracking reminder, only while the user is alone
            91114 -> {
                val manager = localPushManager
                // Same conditions as the branch above, written as an early return: any failing
                // check ends onReceive without posting.
                if (manager.dataStore.users.size > 1 ||
                    !(manager.familonetProvider.get() as Familonet).hasAccount() ||
                    !manager.pushConfig.pushStartTracking()
                ) {
                    return
                }
                val appContext = manager.context
                if (PermissionUtils.canPostNotifications(appContext)) {
                    val notification: Notification = manager.buildNotification(appContext, 2131887082, 2131887081, 91114)
                    val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    notificationManager?.notify(91114, notification)
                }
            }
            // recent trip push, at most once a day
            91119 -> {
                val manager = localPushManager
                if ((manager.familonetProvider.get() as Familonet).hasAccount() && manager.pushConfig.pushRecentTrip()) {
                    val preferences: PreferencesNew = manager.preferences
                    // The stored time is multiplied by 1000 to compare it with currentTimeMillis;
                    // for a stored 1,000 the push becomes eligible only once the clock passes
                    // 1,000,000 + 86,400,000 ms.
                    val lastPushTime = preferences.getLastPushRecentTripTime() * 1000
                    if (System.currentTimeMillis() - lastPushTime > 86400000L) {
                        // Unlike the two reminders above, this one needs more than one user.
                        if (manager.dataStore.users.size > 1) {
                            val appContext = manager.context
                            if (PermissionUtils.canPostNotifications(appContext)) {
                                val notification: Notification = manager.buildNotification(appContext, 2131887080, 2131887079, 91119)
                                val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                                notificationManager?.notify(91119, notification)
                                // The timestamp is written only after a notification was posted,
                                // so a blocked permission or a lone user leaves the old time in
                                // place and the next broadcast checks again.
                                preferences.setLastPushRecentTripTime()
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
