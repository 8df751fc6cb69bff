/*
 * Collects the fragment view model's eventFlow into an EffectCollector built from the fragment and
 * 2, suspending while collection runs.
 */
package app.paywall2

import app.zalmevex.dispatch.EffectCollector
import kotlinx.coroutines.CoroutineScope

class InitPaywallJob(
    private val context: PaywallFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.context.viewModel
        viewModel.eventFlow.collect(EffectCollector(this.context, 2))
    }
}
