package misc

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import runtime.emit

object Misc {
    fun sp(value: Int): TextUnit = value.sp

    /**
     * A ConstraintLayout over [modifier] whose children the lowered [content] lambda places in its
     * scope; the layout itself remeasures when the lambda's helpers change.
     */
    @Suppress("UNCHECKED_CAST")
    fun constraintLayout(modifier: Modifier, composer: Composer, content: (ConstraintLayoutScope, () -> Unit) -> Any) =
        emit(composer) {
            ConstraintLayout(modifier) { (content(this) {} as (Composer, Int) -> Unit)(currentComposer, 0) }
        }
}
