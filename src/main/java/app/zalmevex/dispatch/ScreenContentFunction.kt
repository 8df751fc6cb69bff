/*
 * Renders a screen by passing the stored uiState, onEvent, the composer from p1 and q0.d_2.X(521)
 * to host.Content; variant 0 and every other variant make identical calls.
 */
package app.zalmevex.dispatch

import app.state.UiState
import androidx.compose.runtime.Composer

class ScreenContentFunction(
    val host: ScreenHost,
    val uiState: UiState,
    val onEvent: EventHandler,
    changed: Int,
    val variant: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (variant) {
            0 -> {
                host.Content(uiState, onEvent, composer, q0.d_2.X(521))
            }
            else -> {
                host.Content(uiState, onEvent, composer, q0.d_2.X(521))
            }
        }
        return Unit
    }
}
