/*
 * Re-invokes a styled text composable from stored arguments, and the variant chooses both the call
 * and how text is cast. Variant 0 casts it to String for UiUtils.styledText, and any other value
 * casts it to k1.f_2 for styledAnnotatedText. A text of the other type makes the cast throw
 * ClassCastException.
 */
package te

import C0.o_2
import kotlin.Unit
import kotlin.jvm.functions.Function2
import app.ui.UiUtils
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

/**
 * Restart lambda for styled text; [variant] 0 takes a plain string, anything else an annotated string.
 */
class TextComponentAction(
    val modifier: o_2,
    val text: CharSequence,
    val style: k1.O_2,
    val color: Long,
    val softWrap: Boolean,
    val layoutOptions: TextAlign?,
    val changed: Int,
    val changedMask: Int,
    val changedMask2: Int,
    val variant: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        when (variant) {
            0 -> {
                val stringText = text as String
                // Here changedMask, not changed, gets its lowest bit forced on, so 2 becomes 3.
                // changed is passed as an ordinary argument before composer, and changedMask2 goes
                // last.
                val updated = q0.d_2.X(changedMask or 1)
                UiUtils.styledText(
                    modifier,
                    stringText,
                    style,
                    color,
                    softWrap,
                    layoutOptions,
                    changed,
                    composer,
                    updated,
                    changedMask2
                )
            }

            else -> {
                // The argument order is the same as in variant 0; only the text type and the
                // callee differ.
                val annotatedText = text as k1.f_2
                val updated = q0.d_2.X(changedMask or 1)
                UiUtils.styledAnnotatedText(
                    modifier,
                    annotatedText,
                    style,
                    color,
                    softWrap,
                    layoutOptions,
                    changed,
                    composer,
                    updated,
                    changedMask2
                )
            }
        }
    }
}
