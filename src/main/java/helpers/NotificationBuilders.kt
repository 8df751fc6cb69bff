package helpers

import android.content.Context
import androidx.core.app.NotificationCompat
import net.zalmevex.android.R

/** A notification builder with the app's small icon; the caller sets the channel. */
object NotificationBuilders {

    fun create(context: Context): NotificationCompat.Builder =
        NotificationCompat.Builder(context, "notification-channel-premium").setSmallIcon(R.drawable.ic_status_bar_logo)
}
