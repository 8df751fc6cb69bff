/*
 * WRAP_MAP casts its input to a nested map wrapped in MapState, and PASS_THROUGH returns its input
 * unchanged.
 */
package cache

fun interface MapWrapper : (Any?) -> Any? {
    companion object {
        val WRAP_MAP = MapWrapper { map ->
            MapState(map as Map<Any, Map<String, List<Any?>>>)
        }

        val PASS_THROUGH = MapWrapper { initialMap ->
            initialMap
        }
    }

    operator override fun invoke(p1: Any?): Any?
}
