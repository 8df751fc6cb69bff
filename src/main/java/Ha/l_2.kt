/*
 * Loads a drawable resource as a Painter through painterResource in the caller's composition.
 */
package Ha

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import composition.emit

/** painterResource under R8's name. */
object l_2 {
    fun n(id: Int, composer: Composer): Painter {
        var painter: Painter? = null
        emit(composer) { painter = painterResource(id) }
        // Throws if emit's block left painter null.
        return painter!!
    }
}
