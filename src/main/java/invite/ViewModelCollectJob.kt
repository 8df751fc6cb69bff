/*
 * Collects the screen view model's event flow with an EventHandler, suspending while collection
 * runs.
 */
package invite

import app.zalmevex.dispatch.EventHandler

class ViewModelCollectJob(private val screen: InviteCodeFragment) {
    suspend fun collectEvents() {
        screen.viewModel.eventFlow.collect(EventHandler(screen, 14))
    }
}
