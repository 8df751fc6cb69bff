/*
 * Draws one of two phone-entry composables from stored state: kind 0 picks EnterPhoneScreenMap,
 * any other kind EnterPhoneScreenContent.
 */
package app.onboarding2

import enterphone.EnterPhoneScreenContent
import enterphone.EnterPhoneScreenMap
import androidx.compose.runtime.Composer

class UiStateLambda(
    val uiState: PaywallState,
    val onEvent: Function1<Any?, Unit>,
    val changed: Int,
    val type: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (type) {
            0 -> {
                // The flags passed to invoke go unused; the stored changed value gets bit 0 set,
                // so 4 becomes 5, before q0.d_2.X.
                EnterPhoneScreenMap(uiState, onEvent, composer, q0.d_2.X(changed or 1))
            }

            else -> {
                EnterPhoneScreenContent(uiState, onEvent, composer, q0.d_2.X(changed or 1))
            }
        }
    }
}
