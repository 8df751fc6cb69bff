/*
 * Returns Compose's painterResource for a resource id, evaluated through produce with the passed
 * composer.
 */
package painters

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import runtime.produce

object Painters {
    fun painterResource(id: Int, composer: Composer): Painter = produce(composer) { painterResource(id) }
}
