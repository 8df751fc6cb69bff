package G1

import androidx.compose.runtime.Composer

object b_2 {
    /** Stores the composite key hash on the current layout node, as an inlined layout does. */
    @Suppress("UNCHECKED_CAST")
    fun x(value: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(value)
        composer.apply(key, setter as Function2<Any?, Int, Unit>)
    }
}
