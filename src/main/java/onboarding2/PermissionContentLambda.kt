/*
 * A composable lambda that renders paywallContent with the enabled, visible and onEvent values it
 * captured.
 */
package onboarding2

import paywallui.paywallContent
import app.continuation.FunctionInvoker
import androidx.compose.runtime.Composer
import composition.ComposerSlotWriter

class PermissionContentLambda(
    val enabled: Boolean,
    val visible: Boolean,
    val onEvent: FunctionInvoker,
    changedFlags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The flags passed down come from the constant 1.
        val flags = ComposerSlotWriter.updateChangedFlags(1)
        paywallContent(enabled, visible, onEvent, composer, flags)
    }
}
