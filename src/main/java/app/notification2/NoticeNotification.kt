/*
 * Builds the notice notification that sums up unread notice events and opens
 * NotificationCenterActivity when tapped. refresh reloads the unread list. It then reruns the
 * inherited publisher, circle-title, builder-field and notify steps, but only when a notification
 * has already been shown. So it updates an existing notice and never posts a first one.
 */
package app.notification2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.NotificationDataHelper

class NoticeNotification(context: Context, dataStore: DataStore, modelType: String, jsonMap: Map<Any?, Any?>?) :
    EventNotificationBuilder(context, dataStore, modelType, jsonMap), Notifiable {

    override fun getModelTypes(): Array<String> {
        return NotificationDataHelper.NOTICE_EVENT_TYPES
    }

    override fun getRequestCode(): Int {
        return REQUEST_CODE
    }

    override fun getNotificationType(): NotificationDataHelper.NotificationType {
        return NotificationDataHelper.NotificationType.NOTICE
    }

    override fun getChannelId(): String {
        return CHANNEL_ID
    }

    override fun getContentText(): String {
        // One event is shown through EventTextFormatter, while several are summed up by count; for
        // example, three events pass 3 as the format argument.
        return if (events.size == 1) EventTextFormatter(context).format(events[0] as EventModel)
        else context.getString(2131886920, events.size)
    }

    override fun createContentIntent(): PendingIntent {
        // The fixed request code and identical intent make each call match the earlier
        // PendingIntent, which FLAG_UPDATE_CURRENT then updates in place.
        return PendingIntent.getActivity(context, REQUEST_CODE, Intent(context, NotificationCenterActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun getChannel(): NotificationChannelInfo = NotificationChannelInfo("notification-channel-notice", context.getString(2131886904), context.getString(2131886903), NotificationManager.IMPORTANCE_DEFAULT)

    override fun refresh() {
        events = NotificationDataHelper.getUnreadNoticeEvents(context)
        if (isAlreadyNotified) {
            collectPublishers()
            loadCircleTitles()
            applyBuilderFields()
            buildAndNotify()
        }
    }

    companion object {
        private const val REQUEST_CODE = 2131361803
        private const val CHANNEL_ID = "8"
    }
}
