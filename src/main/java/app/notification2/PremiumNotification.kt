/*
 * Builds the premium notification for unread user events whose changes flag a premium update.
 * refresh loads the unread user events and drops every one without that flag. If any remain, it
 * runs the inherited publisher, circle-title, builder-field and notify steps in that order. Text
 * and tap target depend on the count: one event names its circle and user and opens that group
 * through GroupActivity, while several get a fixed title, a joined list of names and open
 * GroupPickerActivity.
 */
package app.notification2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.NotificationDataHelper

class PremiumNotification(context: Context, dataStore: DataStore, modelTypes: String, jsonMap: Map<Any?, Any?>?) :
    EventNotificationBuilder(context, dataStore, modelTypes, jsonMap), Notifiable {

    override fun getModelTypes(): Array<String> {
        return NotificationDataHelper.USER_EVENT_TYPES
    }

    override fun getRequestCode(): Int {
        return REQUEST_CODE
    }

    override fun getNotificationType(): NotificationDataHelper.NotificationType {
        return NotificationDataHelper.NotificationType.PREMIUM
    }

    override fun getChannelId(): String {
        return CHANNEL_ID
    }

    override fun getTitleText(): String? {
        return if (events.size == 1) {
            val circleModel = dataStore.getModel((events[0] as EventModel).circle, CircleModel::class.java)
            circleModel.getTitle(dataStore)
        } else {
            context.getString(2131886924)
        }
    }

    override fun getContentText(): String {
        return if (events.size == 1) {
            // The !! throws NullPointerException when the event has no associated user model, as
            // it does for each event in assemblePremiumText.
            context.getString(2131886889, ((events[0] as EventModel).getAssociatedModel(dataStore) as UserModel?)!!.name)
        } else {
            assemblePremiumText()
        }
    }

    private fun assemblePremiumText(): String {
        val names: MutableList<String?> = ArrayList(events.size)
        @Suppress("UNCHECKED_CAST")
        for (event in events as List<EventModel>) {
            names.add((event.getAssociatedModel(dataStore) as UserModel?)!!.name)
        }
        // Names are joined with a bare comma, so users A and B give "A,B", and a null name appears
        // as the text null.
        return context.getString(2131886890, names.joinToString(","))
    }

    override fun createContentIntent(): PendingIntent {
        return if (events.size == 1) {
            GroupActivity.createPendingIntent(context, REQUEST_CODE, circles)
        } else {
            PendingIntent.getActivity(context, REQUEST_CODE, Intent(context, GroupPickerActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("start_from_notification", true), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }

    override fun getChannel(): NotificationChannelInfo = NotificationChannelInfo("notification-channel-premium", context.getString(2131886906), context.getString(2131886905), NotificationManager.IMPORTANCE_DEFAULT)

    override fun refresh() {
        events = NotificationDataHelper.getUnreadUserEvents(context)
        // keep only events whose changes mark a premium update
        val it = events.iterator()
        while (it.hasNext()) {
            val model = it.next() as EventModel
            val changes = model.changes
            // Events with no changes, or whose changes do not report premium as true, are removed
            // through the iterator, which requires events to be a mutable list.
            if (changes == null || !changes.optBoolean("premium")) {
                it.remove()
            }
        }
        if (events.size > 0) {
            collectPublishers()
            loadCircleTitles()
            applyBuilderFields()
            buildAndNotify()
        }
    }

    companion object {
        private const val REQUEST_CODE = 2131361804
        private const val CHANNEL_ID = "3"
    }
}
