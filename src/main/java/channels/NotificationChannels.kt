package channels

import android.content.Context
import app.notification2.NotificationChannelInfo

/** The app's notification channels: getInstance gives the general ("other") channel. */
object NotificationChannels {
    @JvmStatic
    fun getInstance(context: Context): NotificationChannelInfo = NotificationChannelInfo.otherChannel(context)
}
