/*
 * Runs one of many unrelated actions on a single captured object, choosing the action by the
 * integer kind and casting the object to whatever type that kind expects. A kind paired with a
 * mismatched object fails with a ClassCastException. Some kinds return a value: an Observable, a
 * Places client, an iterator, a list of views, an onboarding flow or a log writer. Others act for
 * their side effects and return Unit. The onboarding kinds advance the hosting activity and log an
 * analytics event numbered by a counter they all share.
 */
package app.location.playservices

import analytics2.Event as AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.view.View
import app.dispatch.TaskDispatcher
import android.widget.Button
import android.widget.EditText
import app.onboarding.OnboardingScreenCounter
import app.onboarding3.InAppReviewFragment as ReviewsFragment
import app.onboarding3.NotificationTimesFragment as NotificationsFragment
import app.onboarding3.ScheduleFragment as LocationHistoryFragment
import app.onboarding3.SummaryFragment as MapUpdatesFragment
import app.util6.AuthIdProvider
import com.google.android.libraries.places.api.Places
import connection.ClientConnection
import io.reactivex.internal.fuseable.FuseToObservable
import io.reactivex.internal.operators.single.SingleToObservable
import filelog.FileLogWriter
import invite.InviteScreen
import logs.LogFileProvider
import navigation.FragmentHost
import places.PlacesModule
import signup.SignupScreen
import trips.TripsFragment
import views.ViewExtensions
import welcome.WelcomeScreen
import java.io.File
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.ui.CodeInputView

/**
 * Runs one of several actions on the captured [target], chosen by [kind].
 */
class ActionDispatcher(val target: Any, val kind: Int) : Function0<Any?> {

    /**
     * Every kind above 18, and any negative kind, reaches the reviews branch, so such a kind needs
     * a ReviewsFragment as its target.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The location request of the TaskDispatcher: one fix of its location source.
            0 -> {
                val repository = target as TaskDispatcher
                // The dispatcher's third component must be a PlayServicesLocationProvider, or this
                // cast throws.
                val updates = (repository.third as PlayServicesLocationProvider).locationUpdates()
                // Use the fused observable when the source offers one.
                if (updates is FuseToObservable<*>) {
                    updates.fuseToObservable()
                } else {
                    // Otherwise the Single is wrapped, so both paths give the caller an
                    // Observable.
                    SingleToObservable(updates)
                }
            }
            // A new Places client is created from the module's application on each call; nothing
            // is cached here.
            1 -> Places.createClient((target as PlacesModule).application)
            // Hands back the captured object unchanged.
            2 -> target
            // Returns Unit so that this side-effect-only kind still yields a value.
            3 -> { (target as ClientConnection).connectClient(); Unit }
            4 -> {
                val activity = target as VendorBatteryOptimizationActivity
                // The binding's done view is cast to Button before being shown.
                ViewExtensions.show(activity.binding.done as Button)
                Unit
            }
            5 -> throw UnsupportedOperationException("kind 5 is parked in ActionDispatcherParked.kt")
            6 -> {
                // After this cast the compiler treats target as a CodeInputView for the rest of
                // the branch.
                target as CodeInputView
                // The six input fields are listed in id order, edit_text1 through edit_text6.
                listOf(
                        target.findViewById<EditText>(R.id.edit_text1),
                        target.findViewById<EditText>(R.id.edit_text2),
                        target.findViewById<EditText>(R.id.edit_text3),
                        target.findViewById<EditText>(R.id.edit_text4),
                        target.findViewById<EditText>(R.id.edit_text5),
                        target.findViewById<EditText>(R.id.edit_text6)
                )
            }
            7 -> {
                target as GroupPickerActivity
                // Opens the email onboarding screen and passes the auth id under the extra key
                // "arg-auth-id".
                target.startActivity(
                    Intent(target, OnboardingEmailActivity::class.java)
                        .putExtra("arg-auth-id", AuthIdProvider.getAuthId(target))
                )
                Unit
            }
            8 -> throw UnsupportedOperationException("kind 8 is parked in ActionDispatcherParked.kt")
            // This cast is unchecked, so any object array is accepted.
            9 -> (target as Array<Any?>).iterator()
            10 -> (target as Iterable<Any?>).iterator()
            11 -> {
                val tripsFragment = target as TripsFragment
                val activity = tripsFragment.activity
                // A fragment whose activity is null or is not a FragmentHost notifies no one.
                if (activity is FragmentHost) {
                    activity.onFragmentDone()
                }
                Unit
            }
            // Kinds 12 to 14 differ only in which screen's preferences supply the flow.
            12 -> (target as WelcomeScreen).preferences.getOnboardingFlow()
            13 -> (target as SignupScreen).preferences.getOnboardingFlow()
            14 -> (target as InviteScreen).preferences.getOnboardingFlow()
            15 -> {
                target as LogFileProvider
                // runCatching turns any failure in building the writer into a null result instead
                // of an exception.
                runCatching {
                    // Logs go to a "logs/" subdirectory of the app's private files directory.
                    FileLogWriter(File((target as LogFileProvider).context.filesDir, "logs/"))
                }.getOrNull()
            }
            16 -> {
                target as LocationHistoryFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                // The next step runs only inside a PermissionOnboardingActivity, yet the event
                // below is logged even when it does not.
                val onboardingFlow = target.preferences.getOnboardingFlow()
                // The prefix increment runs before the read, so with the counter at 0 the name
                // becomes "onboarding_screen_1_clicked" and the next click of any onboarding kind
                // gets 2.
                val event = AnalyticsEvent(
                    "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked",
                    mapOf(
                        "ob_type" to onboardingFlow,
                        "answer" to "continue",
                        "screen_type" to "location_history"
                    )
                )
                // Only screen_type tells this event apart from those of kinds 17, 18 and the
                // reviews branch.
                target.analytic.trackEvent(event)
                Unit
            }
            17 -> {
                target as MapUpdatesFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                // Same steps as kind 16 but tagged "map_updates".
                val onboardingFlow = target.preferences.getOnboardingFlow()
                val event = AnalyticsEvent(
                    "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked",
                    mapOf(
                        "ob_type" to onboardingFlow,
                        "answer" to "continue",
                        "screen_type" to "map_updates"
                    )
                )
                target.analytic.trackEvent(event)
                Unit
            }
            18 -> {
                target as NotificationsFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                // Same steps as kind 16 but tagged "notifications".
                val onboardingFlow = target.preferences.getOnboardingFlow()
                val event = AnalyticsEvent(
                    "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked",
                    mapOf(
                        "ob_type" to onboardingFlow,
                        "answer" to "continue",
                        "screen_type" to "notifications"
                    )
                )
                target.analytic.trackEvent(event)
                Unit
            }
            else -> {
                target as ReviewsFragment
                // While reviewRequested is false, the first call only asks for the in-app review;
                // advancing and logging happen only once the flag is true.
                if (target.reviewRequested) {
                    (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                    // Unlike kinds 16 to 18, this branch reads its flow from preferencesNew.
                    val onboardingFlow = target.preferencesNew.getOnboardingFlow()
                    val event = AnalyticsEvent(
                        "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked",
                        mapOf(
                            "ob_type" to onboardingFlow,
                            "answer" to "continue",
                            "screen_type" to "reviews"
                        )
                    )
                    target.analytic.trackEvent(event)
                } else {
                    target.requestInAppReview()
                }
                Unit
            }
        }
    }
}
