/*
 * Collects the fragment's view-model navigation flow and hands each value to an EventHandler built
 * with the fragment. It suspends until the flow completes or the collecting coroutine is
 * cancelled.
 */
package app.paywall3

import app.zalmevex.dispatch.EventHandler

internal class ViewModelCollectCoroutine(
    private val contactPicker: ContactPickerFragment,
) {

    suspend fun collectEvents() {
        val viewModel: TwoOtherPlansPaywallViewModel = contactPicker.viewModel
        viewModel.navigationFlow.collect(EventHandler(contactPicker, 12))
    }
}
