package composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/** A lowered lambda class as a composable lambda of the composition, restartable under [key]. */
object ComposableLambdas {
    fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda = composableLambda(composer, key, true, block)

    fun composableLambda(composer: Composer, block: Any): ComposableLambda = composableLambda(composer, block.hashCode(), true, block)
}
