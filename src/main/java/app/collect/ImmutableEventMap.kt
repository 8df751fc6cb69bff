package app.collect

/**
 * An unmodifiable map of the graph (event handlers, activity injectors), built from one array in
 * which keys and values alternate.
 */
class ImmutableEventMap private constructor(entries: Map<Any?, Any?>) : Map<Any?, Any?> by entries {
    companion object {
        /** Takes the first size pairs of keysAndValues; builder is null at every call. */
        @JvmStatic
        fun create(size: Int, keysAndValues: Array<Any?>, builder: Any?): ImmutableEventMap {
            val entries = LinkedHashMap<Any?, Any?>(size)
            for (i in 0 until size) {
                entries[keysAndValues[2 * i]] = keysAndValues[2 * i + 1]
            }
            return ImmutableEventMap(entries)
        }
    }
}
