/*
 * MERGE_MAPS ignores its first argument and copies the MapState's saved states. For each
 * save-enabled holder it stores the registry's built values under the holder's key, or removes
 * that key when they are empty. IDENTITY returns the second argument.
 */
package cache

fun interface ResultMapBuilder : (Any?, Any?) -> Any? {
    companion object {
        val MERGE_MAPS = ResultMapBuilder { _, initialState ->
            val state = (initialState as MapState)
            val result = state.savedStates.toMutableMap()
            state.holders.values.forEach f@{ value ->
                if (!value.saveEnabled) {
                    return@f
                }
                val mapItem = value.registry.buildValues()
                val key = value.key
                if (mapItem.isEmpty()) {
                    result.remove(key)
                    return@f
                }
                result.put(key, mapItem)
            }
            // An empty result becomes null.
            if (result.isEmpty()) null else result
        }

        val IDENTITY = ResultMapBuilder { _, result ->
            result
        }
    }

    operator override fun invoke(p1: Any?, p2: Any?): Any?
}
