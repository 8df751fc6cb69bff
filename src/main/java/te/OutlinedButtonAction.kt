/*
 * Re-invokes ButtonsKt.buttonWithText with the stored modifier, text, enabled flag and click
 * handler; the incoming int is ignored.
 */
package te

import C0.o_2
import buttons.ButtonsKt
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Restart lambda for a button with text.
 */
class OutlinedButtonAction(
    val modifier: o_2,
    val text: String,
    val enabled: Boolean,
    val onClick: Function0<Unit>,
    val changed: Int,
    val changedMask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // The lowest bit of changed is forced on before q0.d_2.X, so 0 becomes 1; changedMask is
        // passed through as is.
        val updated = q0.d_2.X(changed or 1)
        ButtonsKt.buttonWithText(
            modifier,
            text,
            enabled,
            onClick,
            composer,
            updated,
            changedMask
        )
    }
}
