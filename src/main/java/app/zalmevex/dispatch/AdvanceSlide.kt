/*
 * Moves the upsell flow one slide forward. Past the last slide it sends a Continue event instead
 * of changing the state.
 */
package app.zalmevex.dispatch

import app.onboarding.model.PaywallEvent
import kotlinx.coroutines.flow.update

class AdvanceSlide(private val viewModel: UpsellViewModel) {
    suspend fun advance() {
        val state = viewModel.uiState.value
        val currentIndex = state.slides.indexOf(state.currentSlide)
        // A current slide that is missing from the list gives -1, so nothing happens.
        if (currentIndex < 0) return

        val nextIndex = currentIndex + 1
        // Example: with three slides at index 2, nextIndex is 3, which equals the size, so the
        // flow continues.
        if (nextIndex >= state.slides.size) {
            viewModel.events.send(PaywallEvent.Continue)
        } else {
            val nextSlide = state.slides[nextIndex]
            viewModel.uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    currentSlide = state.slides[nextIndex]
                )
            }
            // The new slide is tracked after the state update.
            viewModel.trackScreenShown(nextSlide)
        }
    }
}
