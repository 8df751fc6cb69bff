/*
 * Builds local notifications and schedules alarm broadcasts for the app. buildNotification creates
 * a notification that opens MainActivity with pushStartAction when tapped. Its title and text come
 * from string resources. On Android O and later the notification is finished through a
 * NotificationChannelInfo for the "other" channel; on older versions the builder builds it
 * directly. scheduleAlarm wraps an intent in a broadcast PendingIntent and hands it to
 * AlarmManager. The remaining properties expose the application and the remote config under more
 * than one name.
 */
package notification

import notificationcompat.CompatNotificationBuilder
import notificationcompat.InboxStyle
import notificationutil.NotificationBuilders
import analytics2.AnalyticsDispatcher
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.notification2.NotificationChannelInfo
import dagger.Lazy
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.R
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

class NotificationFactory(
    val application: Application,
    val preferences: PreferencesNew,
    val familonetProvider: Lazy<Familonet>,
    val remoteConfig: RemoteConfig,
    val dataStore: DataStore,
    analytic: AnalyticsDispatcher
) {

    /**
     * This is the application itself, not an activity context.
     */
    val context: Context
        get() = application

    /** The push settings the local notifications obey: Remote Config's. */
    val pushSettings: RemoteConfig
        get() = remoteConfig

    /** The same settings, under the name the local push receiver reads. */
    val pushConfig: RemoteConfig
        get() = remoteConfig

    /** buildNotification under the name the push service calls. */
    fun createNotification(context: Context, titleRes: Int?, textRes: Int?, pushStartAction: Int): Notification =
        buildNotification(context, titleRes, textRes, pushStartAction)

    /**
     * titleRes and textRes must be non-null. If either is null, the !! below throws before any
     * notification exists.
     */
    fun buildNotification(context: Context, titleRes: Int?, textRes: Int?, pushStartAction: Int): Notification {
        val builder = NotificationBuilders.createBuilder(context)
        builder.notification.icon = R.drawable.ic_status_bar_logo

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("pushStartAction", pushStartAction)
        // If MainActivity is already in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The start action also goes into the intent's action. PendingIntent matching compares
        // actions but ignores extras, so with request code 0 each value gets its own
        // PendingIntent: 2 and 5 become actions "2" and "5". A repeated value reuses the existing
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
        intent.action = pushStartAction.toString()
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.contentIntent = pendingIntent
        builder.setFlag(16, true)
        // Both strings are passed through limitLength before they are shown.
        builder.contentTitle = CompatNotificationBuilder.limitLength(context.getString(titleRes!!))
        builder.contentText = CompatNotificationBuilder.limitLength(context.getString(textRes!!))
        val inboxStyle = InboxStyle(0)
        // The expanded title uses the text string, the same one as contentText.
        inboxStyle.bigContentTitle = CompatNotificationBuilder.limitLength(context.getString(textRes))
        builder.setStyle(inboxStyle)

        // Notification channels exist from API 26 (O), so only those versions go through the
        // channel wrapper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelInfo(
                "notification-channel-other",
                application.getString(R.string.notification_channel_name_other),
                application.getString(R.string.notification_channel_description_other),
                120
            ).buildNotification(application, builder)
        } else {
            builder.build()
        }
    }

    /**
     * time is passed straight to AlarmManager. If an alarm already exists for an equal intent with
     * the same requestCode, it is replaced, because AlarmManager cancels any earlier alarm for the
     * same PendingIntent.
     */
    fun scheduleAlarm(time: Long, intent: Intent, requestCode: Int) {
        val app = application
        val alarmManager = app.getSystemService("alarm") as AlarmManager
        val broadcast = PendingIntent.getBroadcast(app, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        alarmManager.set(0, time, broadcast)
    }

    companion object {
        /** A notification builder with the app's status bar icon; the callers add the rest. */
        @JvmStatic
        fun createBuilder(context: Context): compat.CompatNotificationBuilder =
            compat.CompatNotificationBuilder(context).apply { setSmallIcon(R.drawable.ic_status_bar_logo) }
    }
}
