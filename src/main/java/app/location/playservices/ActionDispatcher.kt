package app.location.playservices

import analytics2.Event
import android.view.View
import android.widget.Button
import app.dispatch.TaskDispatcher
import app.onboarding.OnboardingScreenCounter
import app.onboarding3.InAppReviewFragment
import app.onboarding3.NotificationTimesFragment
import app.onboarding3.ScheduleFragment
import app.onboarding3.SummaryFragment
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity

/**
 * Runs one of several actions on the captured [target], chosen by [kind]. The okio resource
 * filesystem and Places client code that R8 had merged in, and the kinds that nothing creates,
 * are left out.
 */
class ActionDispatcher(val target: Any, val kind: Int) : Function0<Any?> {

    /**
     * Each kind casts target to its own type, so a target of the wrong type for the kind throws
     * ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The location request of the TaskDispatcher: one fix of its location source.
            0 -> {
                val repository = target as TaskDispatcher
                (repository.third as PlayServicesLocationProvider).locationUpdates()
            }
            4 -> {
                val activity = target as VendorBatteryOptimizationActivity
                (activity.binding.done as Button).visibility = View.VISIBLE
                Unit
            }
            16 -> {
                // The next step only advances when the host is PermissionOnboardingActivity, but
                // the click is tracked either way.
                target as ScheduleFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                val onboardingFlow = target.preferences.getOnboardingFlow()
                // The shared counter is incremented before it is read, so each tracked click
                // across these screens gets a new number.
                val event = Event(
                    "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked",
                    mapOf(
                        "ob_type" to onboardingFlow,
                        "answer" to "continue",
                        "screen_type" to "location_history"
                    )
                )
                target.analytic.trackEvent(event)
                Unit
            }
            17 -> {
                target as SummaryFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                val onboardingFlow = target.preferences.getOnboardingFlow()
                val event = Event(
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
                target as NotificationTimesFragment
                (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                val onboardingFlow = target.preferences.getOnboardingFlow()
                val event = Event(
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
                target as InAppReviewFragment
                // Until a review has been requested, a click asks for one; only after that is the
                // step advanced and tracked.
                if (target.reviewRequested) {
                    (target.activity as? PermissionOnboardingActivity)?.showNextOnboardingStep()
                    val onboardingFlow = target.preferencesNew.getOnboardingFlow()
                    val event = Event(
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
