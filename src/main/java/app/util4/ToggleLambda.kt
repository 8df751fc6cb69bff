/*
 * Holds a flag and a callback, and inside composition passes both to
 * OtherRealMapPhoneState.toggle.
 */
package app.util4

import androidx.compose.runtime.Composable
import app.maps.OtherRealMapPhoneState

class ToggleLambda(
    private val enabled: Boolean,
    private val callback: () -> Unit
) {

    @Composable
    operator fun invoke() {
        OtherRealMapPhoneState.toggle(enabled, callback)
    }

}
