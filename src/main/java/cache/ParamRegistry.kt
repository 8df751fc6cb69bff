/*
 * Stores restored per-key value lists and per-key value producers. take pops restored values one
 * at a time, while buildValues merges the restored lists with current producer output and raises
 * an error for any non-null value the transform predicate rejects.
 */
package cache

import errors.errorMessageFor
import registry.Registration

internal class ParamRegistry(
    map: Map<String, List<Any?>>?,
    private val transform: (Any) -> Boolean
) : ParamStore {
    private val values: MutableMap<String, List<Any?>> =
        if (map != null) map.toMutableMap() else LinkedHashMap()
    private val pending = LinkedHashMap<String, MutableList<() -> Any?>>()

    override fun register(key: String, valueProducer: () -> Any?): RegistryEntry {
        require(key.any { !it.isWhitespace() }) { "Registered key is empty or blank" }
        val registered = pending.getOrPut(key) { ArrayList() }
        registered.add(valueProducer)
        return Registration(this, key, valueProducer)
    }

    override fun take(key: String): Any? {
        val values = values.remove(key)
        if (values.isNullOrEmpty()) return null
        // For example, a stored [a, b, c] returns a and keeps [b, c], while a one-item list is
        // simply removed.
        if (values.size > 1) {
            this.values[key] = values.subList(1, values.size)
        }
        return values[0]
    }

    override fun accepts(o: Any): Boolean = transform(o)

    internal fun buildValues(): Map<String, List<Any?>> {
        // Works on a copy, so the values that take reads are not changed.
        val values = values.toMutableMap()
        pending.forEach { (key, producers) ->
            if (producers.size == 1) {
                val value2 = producers[0]()
                if (value2 != null) {
                    if (accepts(value2)) {
                        values[key] = listOf(value2)
                    } else {
                        error(errorMessageFor(value2))
                    }
                }
            } else {
                val list = producers.map {
                    val value = it()
                    if (value != null && !accepts(value)) error(errorMessageFor(value))
                    value
                }
                values[key] = list
            }
        }
        return values
    }
}
