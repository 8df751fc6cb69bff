package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Puts the location services in the foreground with their notification (id 500), as a location service. */
object NotificationChannelHelper {
    private const val NOTIFICATION_ID = 500

    @JvmStatic
    fun showForeground(service: Service, notification: Notification) =
        ServiceCompat.startForeground(service, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)

    @JvmStatic
    fun showForegroundNotice(service: Service, notification: Notification) = showForeground(service, notification)
}
