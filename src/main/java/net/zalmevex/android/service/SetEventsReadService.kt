/*
 * Records, on a background handler thread, that one type of notification has been read for the
 * signed-in user. onCreate takes the data store and the API client from the app component.
 * onHandleIntent maps the type named in the intent to the matching NotificationDataHelper save
 * call and passes the user's circles.
 */
package net.zalmevex.android.service

import android.app.IntentService
import android.content.Intent

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.NotificationDataHelper

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class SetEventsReadService : IntentService("SetEventsReadService") {

    private lateinit var dataStore: DataStore
    private lateinit var familonet: Familonet

    override fun onCreate() {
        super.onCreate()
        FamilonetApplication.fromContext(this).appComponent.run {
            dataStore = dataStoreProvider.get()
            familonet = familonetProvider.get()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val account = dataStore.currentUser
        // Without an account or a current user there are no circles to mark, so the intent is
        // ignored.
        if (!familonet.hasAccount() || account == null) return

        intent?.run {
            // The extra must be present and must exactly match a NotificationType name. The !!
            // throws on a missing extra, and valueOf throws IllegalArgumentException on any other
            // string.
            val notificationTypeString = getStringExtra("extra_notification_type")!!
            // Types not listed in these branches reach else and save nothing.
            when (NotificationDataHelper.NotificationType.valueOf(notificationTypeString)) {
                NotificationDataHelper.NotificationType.CHAT -> NotificationDataHelper.saveLastReadChatEventId(account.circles, this@SetEventsReadService)
                NotificationDataHelper.NotificationType.ALERT -> {
                    NotificationDataHelper.saveLastReadAlertEventId(account.circles, this@SetEventsReadService)
                    return
                }
                NotificationDataHelper.NotificationType.ZONEACTION -> {
                    NotificationDataHelper.saveLastReadZoneactionEventId(account.circles, this@SetEventsReadService)
                    return
                }
                NotificationDataHelper.NotificationType.NOTICE -> {
                    NotificationDataHelper.saveLastReadNoticeEventId(account.circles, this@SetEventsReadService)
                    return
                }
                // USER and PREMIUM both save through the same user-event call.
                NotificationDataHelper.NotificationType.USER,
                NotificationDataHelper.NotificationType.PREMIUM -> {
                    NotificationDataHelper.saveLastReadUserEventId(account.circles, this@SetEventsReadService)
                    return
                }
                NotificationDataHelper.NotificationType.REQUEST -> {
                    NotificationDataHelper.saveLastReadRequestEventId(account.circles, this@SetEventsReadService)
                    return
                }

                else -> Unit
            }
        }
    }
}
