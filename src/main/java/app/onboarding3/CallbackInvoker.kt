/*
 * Wraps a callback as a parameterless function; kind 0 calls it directly, any other kind logs a
 * debug line first.
 */
package app.onboarding3

import app.logging.Logger2

class CallbackInvoker(
    val callback: OnboardingActivityCallable,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                callback()
            }

            else -> {
                Logger2.debug("[FO] onNotReady")
                callback()
            }
        }
    }
}
