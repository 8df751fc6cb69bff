package app.core4

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification2.NotificationChannelInfo
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.backend.api.dto.PrecisePushMessage
import notification.NotificationFactory

/**
 * One class for several roles, chosen by [kind]; [target] holds what the role works on. Kind 0
 * (target: the application) shows the precise-location pushes.
 */
class MultiRoleHandler(@JvmField val target: Any?, @JvmField val kind: Int) {

    constructor(application: Application) : this(application, 0)

    /**
     * The push's title and text; a tap opens the profile of the member whose precise location
     * came. A newer push of the same member replaces the shown one.
     */
    fun showPreciseLocationNotification(message: PrecisePushMessage) {
        val application = target as Application
        val intent = Intent(application, GroupActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("start_activity", "ProfileFragment")
            .putExtra("USER_ID", message.userId)
        val id = message.userId.hashCode()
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
