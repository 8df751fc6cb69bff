/*
 * Serializes a map as a flag byte, an entry count and then each key followed by its value, and
 * reads that same layout back. On reading, entries are put into a PersistentOrderedMapBuilder in
 * stream order, and the result of its build() replaces the map field. readResolve then hands that
 * map back in place of the proxy.
 */
package app.collections.persistent

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

internal class PersistentMapProxy(var map: Map<*, *>) : Externalizable {
    private companion object { private const val serialVersionUID: Long = 0 }

    /**
     * Externalizable needs a public no-arg constructor; the empty placeholder map is overwritten
     * by readExternal.
     */
    constructor() : this(emptyMap<Any?, Any?>())

    /**
     * Deserialization yields the rebuilt map itself, not this proxy object.
     */
    private fun readResolve(): Any = map

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        val size = map.size
        output.writeInt(size)
        for (entry in map.entries) {
            output.writeObject(entry.key)
            output.writeObject(entry.value)
        }
    }

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        // Only flag value 0 is accepted, which is the only value writeExternal writes.
        if (flags != 0.toByte()) throw InvalidObjectException("Unsupported flags value: $flags")

        val size = input.readInt()
        // A negative count would make the loop below run zero times silently, so it is rejected as
        // corrupt input.
        if (size < 0) throw InvalidObjectException("Illegal size value: $size.")

        val builder = PersistentOrderedMapBuilder<Any?, Any?>(size)
        for (i in 0 until size) {
            val key = input.readObject()
            val value = input.readObject()
            builder.put(key, value)
        }
        map = builder.build()
    }
}
