/*
 * Renders a UiState as a callable composable. Kind 0 shows OnboardingScreen and any other value
 * shows PhoneInputContent, each receiving the state and the event callback unchanged.
 */
package app.paywall3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui2.UiComponents

internal class UiStateLambda(
    val uiState: UiState,
    val onEvent: (Any?) -> Unit,
    private val changed: Int,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> UiComponents.OnboardingScreen(
                uiState,
                onEvent, currentComposer, 0
            )

            else -> UiComponents.PhoneInputContent(
                uiState,
                onEvent, currentComposer, 0
            )
        }
    }
}
