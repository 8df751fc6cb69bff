/*
 * Passes purchased events that are neither active nor linked to eventHandler, and logs any
 * exception instead of rethrowing it.
 */
package app.onboarding2

import app.logging.Logger
import kotlinx.coroutines.rx2.asFlow

internal suspend fun OtherPlansWithoutLinksPaywallViewModel.`PlansObserver`() {
  try {
    bb.l_2(billingRepository.purchaseFlow())
      .filter { it.type == BillingEvent.Type.PURCHASED && !it.isActive && !it.isLinked }
      .asFlow()
      .collect { event -> eventHandler.handle(event) }
  } catch (e: Exception) {
    Logger.debug("error = $e")
  }
}
