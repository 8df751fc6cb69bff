/*
 * Chooses the screen composable for a UiState. Kind 0 renders PaywallScreen and every other kind
 * renders PhoneEntryContent. Both receive the same state and onEvent callback, so events from
 * either screen reach the same handler.
 */
package paywall

import androidx.compose.runtime.Composable
import app.maps.PaywallScreen
import app.maps.PhoneEntryContent
import app.paywall2.PaywallEvent

class StateComposableLambda(
    val uiState: UiState,
    val onEvent: (PaywallEvent) -> Unit,
    val changedFlags: Int,
    val kind: Int
) {

    @Composable
    operator fun invoke() {
        when (kind) {

            // ------------------------------------------------------------
            // MapContent branch
            // ------------------------------------------------------------
            0 -> {
                PaywallScreen(
                    uiState = uiState,
                    onEvent = onEvent
                )
            }

            // ------------------------------------------------------------
            // MapPanel branch
            // ------------------------------------------------------------
            else -> {
                // Reached for every kind except 0, including negative values.
                PhoneEntryContent(
                    state = uiState,
                    onEvent = onEvent
                )
            }
        }
    }
}
