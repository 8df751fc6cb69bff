package c0

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import composition.emit

object b_2 {
    /** An empty box of the modifier's size. */
    fun a(modifier: Modifier, composer: Composer) = emit(composer) { Spacer(modifier) }
}

object n_2 {
    /** A box of the modifier's size and background. */
    fun a(modifier: Modifier, composer: Composer, changed: Int) = emit(composer) { Box(modifier) }
}
