/*
 * Copies each billingState from billingRepository's state flow into ViewModel2's uiState and keeps
 * the other fields.
 */
package app.zalmevex.dispatch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

private suspend fun ViewModel2.collectFlowBlock() {
    // Collector for state objects
    billingRepository.state
        .map { it.billingState }
        .flowOn(
            Dispatchers.Main
        )
        .collect {
            uiState = uiState.copy(billingState = it)
        }
}
