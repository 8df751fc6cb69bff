package app.composelambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

object LambdaFactory {
    /** A tracked composable lambda under [key], handing on to the runtime's composableLambda. */
    fun create(key: Int, block: Any, composer: Composer): ComposableLambda = composableLambda(composer, key, true, block)
}
