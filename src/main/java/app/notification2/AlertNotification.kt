/*
 * Builds an alert notification for the first event in the inherited events list. Its title is the
 * publisher's name, its text comes from EventTextFormatter, and tapping it opens GroupActivity on
 * the profile of location's creator. EventNotificationBuilder calls these overrides to get each
 * value. All of them read events[0], so the list must hold at least one event.
 */
package app.notification2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.NotificationDataHelper

class AlertNotification(context: Context, dataStore: DataStore, modelType: String, jsonMap: Map<Any?, Any?>?) : EventNotificationBuilder(context, dataStore, modelType, jsonMap) {

    /**
     * Must be assigned before createContentIntent runs, because reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var location: LocationModel

    override fun getModelTypes(): Array<String> {
        return NotificationDataHelper.ALERT_EVENT_TYPES
    }

    override fun getRequestCode(): Int {
        // The code depends on the publisher, so alerts from one publisher share a request code and
        // each new content intent updates that publisher's earlier one, while other publishers
        // usually get their own.
        return (events[0] as EventModel).publisher.hashCode()
    }

    override fun getNotificationType(): NotificationDataHelper.NotificationType {
        return NotificationDataHelper.NotificationType.ALERT
    }

    override fun getTitleText(): String? {
        val publisherModel = (events[0] as EventModel).getPublisherModel(dataStore)
        // Falls back to an empty title when the data store has no publisher model for the event.
        return if (publisherModel != null) publisherModel.name else ""
    }

    override fun getContentText(): String {
        return EventTextFormatter(context).format(events[0] as EventModel)
    }

    override fun createContentIntent(): PendingIntent {
        val userId = location.creator
        val intent = Intent(context, GroupActivity::class.java)
            .putExtra("start_activity", "ProfileFragment")
            .putExtra("USER_ID", userId)
        return PendingIntent.getActivity(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun createDeleteIntent(): PendingIntent? {
        return null
    }

    override fun createStyle(): styles.NotificationInfo? {
        return null
    }

    override fun getChannel(): NotificationChannelInfo {
        return NotificationChannelInfo("notification-channel-alert", context.getString(2131886892), context.getString(2131886891), NotificationManager.IMPORTANCE_MAX)
    }

    override fun getChannelId(): String {
        return "2"
    }

}
