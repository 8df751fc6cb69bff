/*
 * Runs the plan reveal sequence for the paywall. It logs the paywall-shown event, then sets up the
 * plans on the main thread. It then steps currentPlan through the PlanItem entries, one every 800
 * ms, and finally clears the selected plan.
 */
package app.onboarding2

import analytics2.Event
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun OtherPlansWithoutLinksPaywallViewModel.`PlanRevealLoop`(obType: String) {
  onboardingType()
  analytics.trackEvent(
    Event(
      name = "paywall_screen_shown",
      params = mapOf(
        "placement" to notificationFence.placementInfo.let{ it?.placement }.orEmpty(),
        "pw_type" to pwType,
        "push_id" to pushId,
      ),
    ),
  )
  val otherPlansPaywallWithoutLinks = remoteConfig.universalPaywall.otherPlansPaywallWithoutLinks
  withContext(Dispatchers.Main) {
    `PlanSetupAction`(obType, otherPlansPaywallWithoutLinks)
  }
  // With N entries this runs N-1 times, moving currentPlan to entries[1] through entries[N-1]; for
  // four entries that is three steps over 2.4 seconds.
  repeat(PlanItem.entries.size - 1) { position ->
    delay(800.toDuration(DurationUnit.MILLISECONDS))
    stateFlow.update { currentState ->
      currentState.copy(paywall = (currentState.paywall as OtherPlansWithoutLinksPaywallViewModel.State.Paywall).copy(currentPlan = PlanItem.entries[position + 1]))
    }
  }
  withContext(Dispatchers.Main) {
    `PaywallStateUpdater`()
  }
}
