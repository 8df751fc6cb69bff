/*
 * Collects the fragment's view model effectFlow into an EventHandler for this fragment, suspending
 * until the flow ends or the coroutine is cancelled.
 */
package paywall

import app.zalmevex.dispatch.EventHandler

class ViewModelCollector(
    val fragment: ContactsFragment
) {

    suspend fun collect() {
        fragment.viewModel.effectFlow
            .collect(
                EventHandler(fragment, 9)
            )
    }
}
