/*
 * Sets isLoading to false in the current PaywallViewState through an atomic update, keeping every
 * other field. The cast throws ClassCastException if state holds another type.
 */
package app.paywall2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ResetPaywallState(
    private val viewModel: NonPayersOtherPlansPaywallViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.viewModel.state.update {
            it.copy(
                state = (it.state as PaywallViewState).copy(
                    isLoading = false,
                ),
            )
        }
    }
}
