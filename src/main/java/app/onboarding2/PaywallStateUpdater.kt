/*
 * Clears selectedPlan in the paywall state.
 */
package app.onboarding2

import kotlinx.coroutines.flow.update

internal suspend fun OtherPlansWithoutLinksPaywallViewModel.`PaywallStateUpdater`() {
  // The cast requires paywall to be State.Paywall; any other subtype throws ClassCastException.
  stateFlow.update { currentState -> currentState.copy(paywall = (currentState.paywall as OtherPlansWithoutLinksPaywallViewModel.State.Paywall).copy(selectedPlan = null)) }
}
