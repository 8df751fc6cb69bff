package app.collect

import javax.inject.Provider

/**
 * An unmodifiable map of the graph's providers (event handlers, activity injectors), built from one
 * array in which keys and values alternate.
 */
class ImmutableEventMap private constructor(entries: Map<Any?, Provider<*>>) : Map<Any?, Provider<*>> by entries, v7.ProviderRegistry {
    companion object {
        /** Takes the first size pairs of keysAndValues; builder is null at every call. */
        @JvmStatic
        fun create(size: Int, keysAndValues: Array<Any?>, builder: Any?): ImmutableEventMap {
            val entries = LinkedHashMap<Any?, Provider<*>>(size)
            for (i in 0 until size) {
                entries[keysAndValues[2 * i]] = keysAndValues[2 * i + 1] as Provider<*>
            }
            return ImmutableEventMap(entries)
        }
    }
}
