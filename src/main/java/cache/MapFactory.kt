/*
 * Zero-argument factories: NEW_MAP yields a MapState over an empty LinkedHashMap, and NULL_VALUE
 * yields null.
 */
package cache

fun interface MapFactory : () -> Any? {
    companion object {
        val NEW_MAP = MapFactory {
            MapState(LinkedHashMap())
        }

        val NULL_VALUE = MapFactory {
            null
        }
    }

    operator override fun invoke(): Any?
}
