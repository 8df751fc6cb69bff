/*
 * Handles a tap on the Black Friday notification and then finishes without showing a screen of its
 * own. It cancels the notification, records a push_opened event with the push id, and sets the
 * session's pushOpened flag. It then either starts MainActivity in a new task or opens the premium
 * promo over the screens already open.
 */
package net.zalmevex.android.feature.blackfriday.push

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import analytics2.AnalyticsDispatcher as AnalyticsTracker
import data.BlackFridayRepository
import session.PushSessionState
import helpers.AccountsHelper
import helpers.PremiumPromoNavigator
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.persistance.PreferencesNew

class BlackFridayPushActivity : Activity() {

    lateinit var repository: BlackFridayRepository
    lateinit var preferences: PreferencesNew
    lateinit var analytic: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = FamilonetApplication.from(this).appComponent
        repository = appComponent.repositoryBlackFriday.get()
        preferences = appComponent.appSettingsPreferences.get()
        analytic = appComponent.analytics.get()
        val intent = intent

        // The worker puts this id on the content intent, so the same notification is cancelled
        // even when the tap came from an action button. When the extra is missing, nothing is
        // cancelled.
        if (intent.hasExtra("black_friday_notification_id")) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(intent.getIntExtra("black_friday_notification_id", 0))
        }

        val pushId = getIntent().getStringExtra("black_friday_push_id")
        val tracker = analytic
        tracker.track(
            tracker.trackers.values,
            "push_opened",
            mapOf("campaign" to "black_friday", "push_id" to pushId)
        )

        PushSessionState.pushOpened = true

        // When this activity is the task root, no app screen sits behind it, so MainActivity is
        // started in a cleared new task with the pushStartAction extra. Otherwise the promo opens
        // only for users who have an account, have completed onboarding and are eligible.
        if (isTaskRoot) {
            val intentWithLink = Intent(this, MainActivity::class.java)
                .putExtra("pushStartAction", 91120)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intentWithLink)
        } else {
            val hasAccounts = AccountsHelper.getAccounts(this).isNotEmpty()
            if (hasAccounts && preferences.isOnboardingCompleted() && repository.isEligible()) {
                PremiumPromoNavigator.open(this, true)
            }
        }

        finish()
    }
}
