package app.notification

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification2.NotificationChannelInfo
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.backend.api.dto.RemotePushMessage
import notification.NotificationFactory

/** Kind 0 shows the pushes that the backend composes. */
class NotificationHelper(val application: Application, val kind: Int) {

    /**
     * The push's title and text; a tap opens its deeplink in the app, or the app when there is
     * none. Each different push gets its own notification.
     */
    fun showPushNotification(message: RemotePushMessage) {
        val intent = if (message.deeplink != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(message.deeplink)).setPackage(application.packageName)
        } else {
            Intent(application, MainActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val id = message.hashCode()
        val contentIntent = PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationFactory.createBuilder(application)
            .setContentTitle(message.title)
            .setContentText(message.description)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.description))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        val notification = NotificationChannelInfo.otherChannel(application).buildNotification(application, builder)
        NotificationManagerCompat.from(application).notify(id, notification)
    }
}
