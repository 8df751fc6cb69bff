package y0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/** A lowered composable lambda as composable content (a ComposeView's setContent). */
fun a_2(key: Int, content: Function2<Composer, Int, Unit>, tracked: Boolean): @Composable () -> Unit =
    { content(currentComposer, 0) }

object b_2 {
    /** The lambda as the composition keeps it: handed on as it is. */
    fun <T> c(key: Int, content: T, composer: Composer): T = content
}
