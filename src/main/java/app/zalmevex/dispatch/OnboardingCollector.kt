/*
 * Collects the view model's UI state into an EventCollector for this fragment.
 */
package app.zalmevex.dispatch

class OnboardingCollector(private val fragment: OnboardingFragment) {
    suspend fun collect() {
        fragment.viewModel.uiState.collect(EventCollector(fragment, 0))
    }
}
