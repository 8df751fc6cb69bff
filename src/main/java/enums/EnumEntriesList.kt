/*
 * Exposes an enum's constants as a read-only, serializable list whose lookups jump straight to the
 * slot at each constant's ordinal instead of scanning. When serialized, the list is replaced by a
 * proxy that keeps only the enum class.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList

/**
 * A list container for enum entries.
 * @param [entries] enum constants, indexed by their ordinal.
 */
class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    AbstractList<E>(), EnumConstantList<E>, Serializable {
    private fun writeReplace(): Any = SerializedEnumEntries(entries)

    override val size: Int
        get() = entries.size

    override fun contains(element: E): Boolean =
        entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * This returns the ordinal only if that slot holds this exact instance; otherwise it returns
     * -1.
     */
    override fun indexOf(element: E): Int =
        element.ordinal.takeIf { entries.getOrNull(it) === element } ?: -1

    /**
     * A constant can match only at its ordinal slot, so the first and last index are the same.
     */
    override fun lastIndexOf(element: E): Int =
        indexOf(element)
}
