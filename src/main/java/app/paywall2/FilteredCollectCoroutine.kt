/*
 * Collects the billing repository's purchase stream, filtered through a CallbackDispatcher whose
 * test casts each value to Boolean, and passes each emitted item to the view model as
 * ProcessPurchaseUpdate. Any Exception ends collection and is only logged.
 */
package app.paywall2

import app.logging.Logger2
import app.streams.FilteredStream
import app.streams.WrappedStream
import app.util3.toChannelFlow

suspend fun filteredCollectCoroutine(viewModel: NonPayersTwoOtherPlansPaywallViewModel) {
        try {
            val purchases = viewModel.billingRepository.observePurchases()
            FilteredStream(WrappedStream(purchases), CallbackDispatcher(0) { value: Boolean -> value })
                .toChannelFlow()
                .collect {
                    viewModel.handle(LocalIntent.ProcessPurchaseUpdate(it))
                }
        } catch (e: Exception) {
            Logger2.d("error = $e")
        }
}
