package onboarding2

import kotlinx.coroutines.CoroutineScope
import app.zalmevex.dispatch.EventHandler

class WelcomeStateCollector(private val fragment: WelcomeFragment) {

    // The scope is the effect's receiver and is not needed here.
    suspend fun collect(scope: CoroutineScope) {
        // Suspends until the event flow completes or the effect is cancelled; each event goes to a
        // handler bound to the fragment.
        fragment.viewModel.eventFlow.collect(EventHandler(fragment, 16))
    }
}
