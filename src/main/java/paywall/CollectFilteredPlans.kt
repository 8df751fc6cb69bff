/*
 * Copies the billing repository's product list back into it as filtered plans, skipping empty
 * emissions. It suspends until the flow ends, and any exception is logged, not rethrown.
 */
package paywall

import logging.debug
import util.toChannelFlow

internal class CollectFilteredPlans(
    private val viewModel: OtherPlansViewModel,
) {
    suspend operator fun invoke() {
        try {
            viewModel.billingRepository.products()
                .toObservable()
                .filter { it.isNotEmpty() }
                .toChannelFlow()
                .collect { filteredPlans ->
                    viewModel.billingRepository.setFilteredPlans(filteredPlans)
                }
        } catch (e: Exception) {
            debug("error = $e")
        }
    }
}
