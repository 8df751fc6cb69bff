/*
 * A mutable set that keeps its elements as the keys of a PersistentOrderedMapBuilder and hands
 * size, lookup, iteration and changes to that map. Bulk changes call checkIsMutable before falling
 * back to the AbstractMutableSet loops. Serialization goes through PersistentSetProxy, and only
 * once the map reports isBuilt.
 */
package app.collections.persistent

import java.io.NotSerializableException
import java.io.Serializable

internal class PersistentSet<E>(
    private val map: PersistentOrderedMapBuilder<E, *>,
) : AbstractMutableSet<E>(), Set<E>, Serializable {

    constructor() : this(PersistentOrderedMapBuilder<E, Nothing>())

    private companion object {
        // The shared empty set wraps the builder's own EMPTY map.
        private val EMPTY = PersistentSet<Nothing>(PersistentOrderedMapBuilder.EMPTY)
    }

    /**
     * Refuses to serialize a set whose map is still being built; otherwise a PersistentSetProxy
     * tagged 1 is written instead of this set.
     */
    private fun writeReplace(): Any {
        if (!map.isBuilt) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return PersistentSetProxy(1, this)
    }

    // Query Operations

    override val size: Int get() = map.size

    override fun contains(element: E) = map.containsKey(element)

    override fun isEmpty(): Boolean = map.isEmpty()

    // iterates the backing map's keys
    override fun iterator(): MutableIterator<E> = PersistentMapIterator(map, 1)

    // Modification Operations

    override fun add(element: E) = map.addKey(element) >= 0

    /**
     * Looks up the index first so removal goes by position; a missing element gives a negative
     * index, leaves the map untouched and returns false.
     */
    override fun remove(element: E): Boolean {
        map.checkIsMutable()
        val index = map.indexOfKey(element)
        if (index >= 0) {
            map.removeKeyAt(index)
            return true
        }
        return false
    }

    /**
     * Checked up front so that a set which is not mutable fails even for an empty collection,
     * where the inherited loop would call nothing.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        map.checkIsMutable()
        return super<AbstractMutableSet>.addAll(elements)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        map.checkIsMutable()
        return super<AbstractMutableSet>.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        map.checkIsMutable()
        return super<AbstractMutableSet>.retainAll(elements)
    }

    override fun clear() = map.clear()
}
