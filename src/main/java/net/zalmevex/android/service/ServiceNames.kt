package net.zalmevex.android.service

import app.billing.AppSession
import net.zalmevex.android.model.NotificationFenceConfig
import net.zalmevex.android.persistance.RemoteConfig

/* Names the notification-fence worker's lines read: Remote Config's fence list and the session's background flag. */

internal fun RemoteConfig.getNotificationFenceConfig(): NotificationFenceConfig = notificationFence

/** The enabled reminders, in order. */
internal val NotificationFenceConfig.notifications: List<NotificationFenceConfig.Notification>
    get() = getNotifications()

internal val AppSession.isInBackground: Boolean
    get() = inBackground
