/*
 * Suspends for 200 ms, dismisses any held ad, then moves onboarding to its next step.
 */
package app.onboarding3

import kotlinx.coroutines.delay
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity

suspend fun PermissionOnboardingActivity.delayedFinish() {
    delay(200)
    adHolder?.dismiss()
    showNextOnboardingStep()
}
