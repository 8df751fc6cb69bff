/*
 * Warns users below Android O when location providers change while they share location in at least
 * one circle and both GPS and network location are off. Each providers-changed broadcast loads the
 * dependencies, then returns early on O and above, or when there is no account or current user.
 * Otherwise it either cancels or posts one high-priority notification under a single fixed id, so
 * posting replaces an earlier warning and cancelling removes it. Tapping the notification opens
 * the system location source settings.
 */
package net.zalmevex.android.receiver

import app.account.deviceConfigurationProviderProvider
import notification.NotificationFactory
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import app.di.DeviceInfo

class LocationServicesChangedReceiver : BroadcastReceiver() {

    /**
     * These are assigned only after the action check passes, so they stay uninitialized for any
     * other broadcast.
     */
    lateinit var dataStore: DataStore
    lateinit var familonet: Familonet
    lateinit var deviceConfigurationProvider: DeviceInfo
    override fun onReceive(context: Context, intent: Intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
            val component = FamilonetApplication.fromContext(context).appComponent
            dataStore = component.dataStoreProvider.get()
            familonet = component.familonetProvider.get()
            deviceConfigurationProvider = component.deviceConfigurationProviderProvider.get()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return
            }
            val user = dataStore.getCurrentUser()
            // Both an account and a stored current user are needed; missing either ends the
            // broadcast without touching the notification.
            if (!familonet.hasAccount() || user == null) {
                return
            }
            val notificationManager = NotificationManagerCompat.from(context)

            // Only warn users who share their location in a circle while all location providers are off
            if ((user.getTrackableCircles().isEmpty() || deviceConfigurationProvider.isGpsEnabled()
                        || deviceConfigurationProvider.isNetworkLocationEnabled())
            ) {
                // Cancels with a null tag and the same id that notify uses below, so it removes
                // exactly the posted warning.
                notificationManager.cancel(null, 2131361799)
            } else {
                val title = context.getString(R.string.location_disabled_notification_title)
                val message = context.getString(R.string.location_disabled_notification_text)
                val builder = NotificationFactory.createBuilder(context)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setContentTitle(title)
                    .setContentText(message)
                    .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_location))
                    .setContentIntent(
                        PendingIntent.getActivity(
                            context, 0, Intent(android.provider.Settings
                                .ACTION_LOCATION_SOURCE_SETTINGS),
                            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    .setChannelId("0")
                notificationManager.notify(2131361799, builder.build())
            }
        }
    }
}

/** The user's circles except those where the tracking mode is "never". */
internal fun UserModel.getTrackableCircles(): List<String> {
    // The set gives constant-time membership checks. Example: circles [a, b, c] with b in tracking
    // mode never give [a, c]. An empty result leads the receiver to cancel the warning.
    val never = getCirclesForTrackingMode(UserModel.USER_TRACKING_MODE_NEVER).toSet()
    return circles.filterNot { it in never }
}
