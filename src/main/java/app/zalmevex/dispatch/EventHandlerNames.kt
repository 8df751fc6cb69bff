package app.zalmevex.dispatch

import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import onboarding.ObFlowRepository
import onboarding.ObFlowState

// The onboarding host's steps under the names EventHandler's kinds use.

/** Opens the country chooser for a result. */
fun PermissionOnboardingActivity.openCountrySelection() = openCountryChooser()

/** After a purchase: the paywall's "shown" step goes on (upsell or the next step). */
fun PermissionOnboardingActivity.onSubscribed() = onShown()

/** Goes on to the next onboarding step. */
fun PermissionOnboardingActivity.navigateNext() = showNextOnboardingStep()

/** Sets where the interrupted onboarding resumes. */
fun ObFlowRepository.resumeTo(target: ObFlowState) = setState(target)
