package checks

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Why a push of the app can't be posted now, or null when it can. */
object AppNameProvider {

    fun skipReason(context: Context): String? =
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) "notifications are off" else null
}
