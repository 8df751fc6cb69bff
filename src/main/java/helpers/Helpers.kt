package helpers

import androidx.compose.runtime.Composer

object Helpers {

    /** Stores a layout node's key hash and applies it to the node, as an inlined layout does. */
    @Suppress("UNCHECKED_CAST")
    fun applyKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        composer.apply(value, setter as Function2<Any?, Int, Unit>)
    }

    fun concat(first: String, second: String): String = first + second
}
