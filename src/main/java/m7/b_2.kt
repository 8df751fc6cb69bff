package m7

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** Modifier.alpha under R8's name. */
object b_2 {
    fun c(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}
