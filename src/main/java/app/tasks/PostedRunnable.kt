package app.tasks

import app.account.AccountRefresher
import app.circles.UserInteractor
import app.notification2.AlertNotification
import app.notification2.ChatNotification
import app.notification2.NoticeNotification
import app.notification2.PremiumNotification
import app.notification2.RequestNotification
import app.notification2.UserNotification
import app.notification2.ZoneactionNotification
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.NotificationDataHelper

/**
 * Runs on the main looper after an account refresh. Kind 15: the unread events become
 * notifications, one per event type, while the app is in the background; [arg] holds the new
 * events per circle, so only unread events that just came alert the user.
 */
class PostedRunnable(val kind: Int, val target: Any, val arg: Any?) : Runnable {

    override fun run() {
        val refresher = target as AccountRefresher
        val context = refresher.context
        @Suppress("UNCHECKED_CAST")
        val newEvents = arg as Map<Any?, Any?>
        if (FamilonetPreferences.isAppInForeground(context)) {
            return
        }
        val store = refresher.dataStore
        val settings = (FamilonetApplication.fromContext(context).familonetDependencies.userInteractorLazy.value as UserInteractor)
            .loadSettings() ?: return
        val userId = store.currentUser?.id ?: return
        ChatNotification(context, store, userId, newEvents).refresh()
        ZoneactionNotification(context, store, userId, HashMap(newEvents), settings).refresh()
        UserNotification(context, store, userId, newEvents).refresh()
        NoticeNotification(context, store, userId, newEvents).refresh()
        PremiumNotification(context, store, userId, newEvents).refresh()
        RequestNotification(context, store, userId, newEvents).refresh()
        // One alert notification per publisher: the first of their unread alerts.
        if (settings.alertPush == true) {
            val publishers = HashSet<String>()
            for (event in NotificationDataHelper.getUnreadAlertEvents(context)) {
                val location = event.getAssociatedModel(store)
                if (location is LocationModel && publishers.add(event.publisher)) {
                    val notification = AlertNotification(context, store, userId, newEvents)
                    notification.events = listOf<EventModel>(event)
                    notification.location = location
                    notification.collectPublishers()
                    notification.loadCircleTitles()
                    notification.applyBuilderFields()
                    notification.buildAndNotify()
                }
            }
        }
    }
}
