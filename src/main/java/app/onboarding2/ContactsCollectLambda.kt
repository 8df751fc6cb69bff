package app.onboarding2

import kotlinx.coroutines.CoroutineScope
import app.zalmevex.dispatch.EffectCollector

/**
 * Collects the view model's effects for the contacts picker fragment.
 */
class ContactsCollectLambda(val fragment: ContactsPickerFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * collect suspends for as long as effectFlow keeps emitting. This coroutine only finishes when
     * the flow completes or the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        // viewModel is lateinit, so reading it before onCreate has run throws.
        val collector = EffectCollector(fragment, 3)
        viewModel.effectFlow.collect(collector)
    }
}
