package app.zalmevex.dispatch

import billing.ContinueEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** The upsell onboarding's load step: the country of the IP address, when the provider knows it. */
class UpsellLoadJob(private val viewModel: UpsellViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val country = viewModel.ipLocationRepository.getCountryCode() ?: return
        viewModel.uiStateFlow.update { it.copy(country = country.uppercase()) }
    }
}

/** Keeps the products' purchases in step with the billing client's purchases. */
class UpsellSyncJob(private val viewModel: UpsellViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.billingRepository.purchasesFlow.collect { purchases ->
            viewModel.uiStateFlow.update { state ->
                val products = state.products.map { product ->
                    product.copy(purchase = purchases.firstOrNull { product.id in it.products })
                }
                state.copy(
                    products = products,
                    product = state.product?.let { selected -> products.firstOrNull { it.id == selected.id } }
                )
            }
        }
    }
}

/** Moves on to the next of the screens; past the last one, the screen is told to continue. */
class PurchaseFlowJob(private val viewModel: UpsellViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiStateFlow.value
        val next = state.screens.indexOf(state.currentScreen) + 1
        if (next <= 0 || next >= state.screens.size) {
            viewModel.eventFlow.send(ContinueEvent)
            return
        }
        val nextScreen = state.screens[next]
        viewModel.uiStateFlow.update { it.copy(isLoading = false, currentScreen = nextScreen) }
        viewModel.trackScreenShown(nextScreen)
    }
}
