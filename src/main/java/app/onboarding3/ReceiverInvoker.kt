/*
 * Captures the content and its arguments so drawAnimatedItem can later run as a parameterless
 * composable.
 */
package app.onboarding3

import androidx.compose.runtime.Composable

class ReceiverInvoker(
    val receiver: OnboardingContent,
    val arg1: Int,
    val arg2: Int,
    val flag: Boolean,
    val onEnd: () -> Unit,
    val flags: Int,
) {
    @Composable
    operator fun invoke() {
        receiver.drawAnimatedItem(arg1, arg2, flag, onEnd)
    }
}
