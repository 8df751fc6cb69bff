package C0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

// Compose UI's Modifier and Alignment under R8's names, as the lowered permission screen calls them.

/** The empty modifier (Modifier's companion). */
object l_2 {
    val a: Modifier = Modifier
}

object a_2 {
    /** A modifier built in the composition by [factory] (Modifier.composed). */
    fun a(modifier: Modifier, factory: Function3<Modifier, Composer, Int, Modifier>): Modifier =
        modifier.composed { factory(this, androidx.compose.runtime.currentComposer, 0) }

    /** The modifier with its composed parts built in [composer], as a layout node takes it. */
    fun c(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}

object b_2 {
    val V: Alignment.Horizontal = Alignment.Start
}

/** The modifier followed by [other] (Modifier.then). */
fun Modifier.b(other: Modifier): Modifier = then(other)
