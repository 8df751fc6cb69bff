package C0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

// Compose UI's Modifier helpers under R8's names, as the lowered permission screen calls them.

object a_2 {
    /** A modifier built in the composition by [factory] (Modifier.composed). */
    fun a(modifier: Modifier, factory: Function3<Modifier, Composer, Int, Modifier>): Modifier =
        modifier.composed { factory(this, androidx.compose.runtime.currentComposer, 0) }

    /** The modifier with its composed parts built in [composer], as a layout node takes it. */
    fun c(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
