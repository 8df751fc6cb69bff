/*
 * Re-invokes ButtonsKt.labeledButton with the stored arguments, ignoring the incoming int.
 */
package te

import C0.o_2
import buttons.ButtonsKt
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Restart lambda for a labeled button.
 */
class ButtonLabelAction(
    val modifier: o_2,
    val text: String,
    val color: Long,
    val maxLines: Int?,
    val enabled: Boolean,
    val onClick: Function0<Unit>,
    val changed: Int,
    val changedMask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // The lowest bit of changed is forced on before q0.d_2.X, so 6 becomes 7; changedMask is
        // passed through unchanged.
        val updated = q0.d_2.X(changed or 1)
        ButtonsKt.labeledButton(
            modifier,
            text,
            color,
            maxLines,
            enabled,
            onClick,
            composer,
            updated,
            changedMask
        )
    }
}
