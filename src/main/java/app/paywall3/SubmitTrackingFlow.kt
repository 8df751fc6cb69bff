/*
 * Listens to billing purchases, keeps only successes, and passes each one to
 * submitTrackingForResult until the stream ends or fails.
 */
package app.paywall3

import kotlinx.coroutines.rx3.asFlow
import app.logging.Logger2

suspend fun submitTrackingFlow(viewModel: TwoOtherPlansPaywallViewModel) {
    try {
        viewModel.billingRepository.observePurchases()
            .hide()
            .filter {
                it is PurchaseResult.Success
            }
            .asFlow()
            .collect { result ->
                viewModel.submitTrackingForResult(result as? PurchaseResult.Success)
            }
    } catch (e: Exception) {
        // Any exception ends collection and is only logged.
        Logger2.debug("error = $e")
    }
}
