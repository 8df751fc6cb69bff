package composelambda

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer

/** A lowered composable lambda as composable content (e.g. a ComposeView's setContent). */
fun ComposableContent(key: Int, content: Function2<Composer, Int, Unit>, tracked: Boolean): @Composable () -> Unit =
    { content(currentComposer, 0) }

/** The lowered screens' remembered lambdas: the lambda is handed on as it is. */
object LambdaMemoizer {
    fun rememberLambda(key: Int, content: Function2<Composer, Int, Unit>, composer: Composer): Function2<Composer, Int, Unit> =
        content
}
