/*
 * Drives process lifecycle callbacks for one of two roles, chosen by which constructor built the
 * instance. Both roles share the untyped target and context fields, and each callback casts them
 * and returns early when the cast does not match its role. onStart and onStop flip the session's
 * inBackground flag. onStop also counts the first backgrounds and, for eligible users, picks the
 * next fence notification from remote config and schedules it. onStart cancels that unique work
 * when the entry at the stored index has a positive delay.
 */
package app.billing

import analytics2.Event
import android.app.NotificationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.NotificationFenceConfig
import java.util.concurrent.TimeUnit

/**
 * Serves two observers: the app's foreground/background tracking for an [AppSession],
 * and the emoji initializer's observer that loads emoji after a delay and then leaves its lifecycle.
 */
class AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Holds an AppSession or a Lifecycle, and context holds the application or an
     * EmojiCompatInitializer, so the type of each field alone tells the callbacks which role is
     * active.
     */
    private val target: Any?
    private val context: Any?

    constructor(target: AppSession?, context: FamilonetApplication) {
        this.target = target
        this.context = context
    }

    /**
     * This constructor stores its arguments the other way round: the initializer goes into context
     * and the lifecycle into target. As a result, onResume's casts succeed and the AppSession
     * casts in onStart and onStop fail and return.
     */
    constructor(emojiCompat: EmojiCompatInitializer?, lifecycle: Lifecycle) {
        this.context = emojiCompat
        this.target = lifecycle
    }

    override fun onResume(owner: LifecycleOwner) {
        // Returns for session observers, because their context is the application.
        context as? EmojiCompatInitializer ?: return
        val lifecycle = target as? Lifecycle ?: return
        // From API 28, createAsync gives a handler whose messages are not held back by
        // synchronization barriers. Older versions fall back to a plain main-looper handler.
        val mainHandler: Handler =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler.createAsync(Looper.getMainLooper())
            } else {
                Handler(Looper.getMainLooper())
            }
        // The 500 ms post runs after this callback returns. The isConfigured check avoids calling
        // get() on an unconfigured EmojiCompat, which would throw.
        mainHandler.postDelayed({ if (EmojiCompat.isConfigured()) EmojiCompat.get().load() }, 500)

        // Removing itself makes this a one-shot, so only the first resume schedules a load.
        lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        val session = target as? AppSession ?: return
        session.inBackground = false
        Logger2.debug("onForeground")
        // The stored index can point past the end of the list once every entry has been walked, so
        // the size check guards the lookup. Entries scheduled by time of day (delay 0) keep their
        // pending work.
        val notificationFenceIndex = session.prefs.getNotificationFenceIndex()
        if (notificationFenceIndex < session.remoteConfig.notificationFence.getNotifications().size &&
            session.remoteConfig.notificationFence.getNotifications()[notificationFenceIndex].delay > 0) {
            val workManager = session.serviceStarter.workManagerProvider.get() as WorkManager
            workManager.cancelUniqueWork("NotificationFence")
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val session = target as? AppSession ?: return
        session.inBackground = true
        Logger2.debug("onBackground")

        val prefs = session.prefs
        val placement = session.placement
        val timesP = prefs.getClosed2Background()
        // The counter lives in prefs, so the event fires on the first two backgrounds only. For
        // example, stored 0 sends and saves 1, stored 1 sends and saves 2, and from 2 on nothing
        // is sent.
        if (timesP < 2) {
            val popupLocation = placement?.name ?: ""
            session.analytic.trackEvent(
                Event(
                    "closed2background",
                    hashMapOf("placement" to popupLocation)
                )
            )
            prefs.setClosed2Background(timesP + 1)
        }

        val user = session.store.currentUser
        val remoteConfig = session.remoteConfig
        // Only users registered less than launchAfterRegistration days ago get the fence notification
        val schedule = user != null && user.isLoggedIn && !session.billing.hasPremium() &&
                context.let { context ->
                    val notificationCreator = context as FamilonetApplication
                    // The !! throws if the system returns no NotificationManager.
                    val notificationManager = notificationCreator.getSystemService(NotificationManager::class.java)!!
                    // areNotificationsEnabled exists only from API 24, so older devices count as
                    // enabled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) notificationManager.areNotificationsEnabled() else true
                } &&
                user.registered?.let { registered ->
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - registered.time) <
                            remoteConfig.notificationFence.launchAfterRegistration
                } == true

        // A missing registration date makes the let yield null, which fails == true, so such users
        // are never scheduled.
        if (!schedule) return

        val index = prefs.getNotificationFenceIndex()
        val notifications = remoteConfig.notificationFence.getNotifications()
        var notification: NotificationFenceConfig.Notification? = null
        // Starting at the stored index, "1step" entries are skipped once onboarding is complete,
        // and the stored index moves past each one. The first other entry is chosen without
        // advancing the index.
        for (i in index until notifications.size) {
            val candidate = notifications[i]
            if (candidate.id == "1step" && prefs.isOnboardingCompleted()) {
                prefs.setNotificationFenceIndex(i + 1)
            } else {
                notification = candidate
                break
            }
        }

        // Returns when the index is already past the end or every remaining entry was skipped.
        notification ?: return

        // The delay is 0 when the entry has neither a positive delay nor a parseable time.
        val delay = NotificationDelays.getNextDelay(notification)

        session.serviceStarter.scheduleNotificationFence(delay)


    }


}
