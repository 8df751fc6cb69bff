/*
 * Stores three untyped values and a kind, and when composed casts them to what that kind expects
 * and calls one of three screens: onboarding content, the invite-code screen or the QR scanner.
 */
package app.onboarding3

import Lb.u0_2
import androidx.compose.runtime.Composable
import app.zalmevex.dispatch.ActionRunner
import invite.InviteCodeFragment
import invite.UiState
import app.location.playservices.ActionDispatcher
import app.ui2.UiComponents

class DispatchLambda(
    val receiver: Any,
    val state: Any,
    val callback: Function<*>,
    changed: Int,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // A value of the wrong type makes its cast throw ClassCastException, and any kind other
        // than 0 or 1 takes the scanner branch.
        when (kind) {
            0 -> {
                val content = receiver as OnboardingContent
                val onContinue = state as ActionDispatcher
                val onAnimationEnd = callback as ActionRunner
                content.drawContent(onContinue, onAnimationEnd)
            }
            1 -> {
                val fragment = receiver as InviteCodeFragment
                val uiState = state as UiState
                val onEvent = callback as u0_2
                fragment.InviteContent(uiState, onEvent)
            }
            else -> {
                // Here the receiver and state slots hold callbacks, not objects.
                val onClose = receiver as () -> Unit
                val onEnterCode = state as () -> Unit
                val onQrCodeScanned = callback as (String) -> Unit
                UiComponents.QrScanner(onClose, onEnterCode, onQrCodeScanned)
            }
        }
    }
}
