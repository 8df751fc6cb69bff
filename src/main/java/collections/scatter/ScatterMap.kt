/*
 * Stores keys with long values in an open-addressed table whose per-slot metadata bytes are packed
 * eight to a long. The constructor sizes the metadata, key and value arrays together from the
 * requested capacity. equals and hashCode walk the metadata one group at a time and read only
 * slots whose byte is below 128, which marks a full slot. equals first compares entry counts and
 * then looks up each key in the other map by probing its metadata.
 */
package collections.scatter

import helpers.ScatterDefaults
import java.util.NoSuchElementException
import kotlin.collections.w_2
import kotlin.math.max

/**
 * Open-addressing map from keys to long values; slot metadata is kept in groups of eight bytes.
 */
internal class ScatterMap constructor(capacity: Int) {
    /**
     * One metadata byte per slot, plus a sentinel byte after the last slot; slot i sits in long i
     * shr 3 at bit offset (i and 7) shl 3.
     */
    @JvmField
    internal var metadata: LongArray = ApiService.emptyMetadata
    @Suppress("UNCHECKED_CAST")
    @JvmField
    internal var keys: Array<Any?> = ScatterDefaults.emptyKeys
    @JvmField
    internal var values: LongArray = LongArrayDefaults.emptyValues
    /**
     * Slot count, which also serves as the probe wrap-around mask; keys and values have exactly
     * this length.
     */
    @JvmField
    internal val mask: Int

    init {
        if (capacity < 0) {
            ScatterDefaults.throwCapacity("Capacity must be a positive value.")
        }
        val allocatedCapacity = ApiService.tableSizeFor(capacity)
        mask = if (allocatedCapacity > 0) max(7, ApiService.bitsFor(allocatedCapacity)) else 0
        var newMetadata: LongArray = ApiService.emptyMetadata
        if (mask != 0) {
            // Rounds the byte count up to whole longs, for example mask 7 gives (22 and -8) shr 3
            // = 2 longs.
            newMetadata = LongArray((mask + 15 and 7.inv()) shr 3)
            w_2.l(newMetadata)
        }
        metadata = newMetadata
        // Mark the sentinel byte that follows the last slot
        val sentinelIndex = mask shr 3
        val sentinelBits = 0xFFL shl ((mask and 7) shl 3)
        newMetadata[sentinelIndex] = newMetadata[sentinelIndex] and sentinelBits.inv() or sentinelBits
        ApiService.initMetadata(mask)
        keys = arrayOfNulls(mask)
        values = LongArray(mask)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ScatterMap) {
            return false
        }

        // Equal counts make a one-way check enough, since a key occupies only one slot per map.
        if (countEntries() != other.countEntries()) {
            return false
        }

        val thisKeys = keys
        val thisValues = values
        val m = metadata
        // The final long holds no full slots of its own, so the scan stops one long short of it.
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slot = m[i]
            // Skip groups without any full slot
            if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // This yields 8 for every group except the last scanned one (i equal to
                // lastIndex), where it yields 7 and leaves the sentinel byte out.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if (slot and 0xFFL < 128L) {
                        val index = (i shl 3) + j
                        val key = thisKeys[index]
                        val value = thisValues[index]

                        // Look the key up in the other map
                        var hash = (key?.hashCode() ?: 0) * -862048943
                        hash = hash xor (hash shl 16)
                        val h2 = hash and 0x7f
                        val otherMask = other.mask
                        var probeOffset = (hash ushr 7) and otherMask
                        var probeIndex = 0
                        var otherIndex = -1
                        probing@ while (true) {
                            val otherMetadata = other.metadata
                            val groupIndex = probeOffset shr 3
                            val shift = (probeOffset and 7) shl 3
                            // Reads eight bytes starting at probeOffset, which may span two longs.
                            // When shift is 0 the sign mask zeroes the second term, because a
                            // shift left by 64 would act as a shift by 0.
                            val group = (otherMetadata[groupIndex] ushr shift) or
                                (otherMetadata[groupIndex + 1] shl (64 - shift) and (-(shift.toLong()) shr 63))
                            // Bytes equal to h2 become zero after the xor, and matches flags them.
                            // Flags can be false positives, so each candidate is confirmed by the
                            // key comparison below.
                            val diff = h2.toLong() * 0x0101010101010101L xor group
                            var matches = (diff - 0x0101010101010101L) and diff.inv() and -0x7f7f7f7f7f7f7f80L
                            while (matches != 0L) {
                                val candidate =
                                    (probeOffset + (java.lang.Long.numberOfTrailingZeros(matches) shr 3)) and otherMask
                                if (other.keys[candidate] == key) {
                                    otherIndex = candidate
                                    break@probing
                                }
                                matches = matches and (matches - 1L)
                            }
                            // An empty slot in the group ends the probe sequence
                            if (group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) {
                                break
                            }
                            probeIndex += 8
                            // The step grows by 8 on each round, so the offsets probed are
                            // triangular multiples of the group width.
                            probeOffset = (probeOffset + probeIndex) and otherMask
                        }

                        if (otherIndex < 0) {
                            return false
                        }
                        if (value != other.values[otherIndex]) {
                            return false
                        }
                    }
                    slot = slot shr 8
                }
                // A shorter last group means the final group has been scanned, so every entry has
                // matched.
                if (bitCount != 8) {
                    return true
                }
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val thatKeys: Array<Any?> = keys
        val thatValues: LongArray = values
        val m = metadata
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slot = m[i]
            if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if (0xFFL and slot < 128L) {
                        val index = (i shl 3) + j
                        val key = thatKeys[index]
                        val value = thatValues[index]
                        // The sum adds one term per entry, so the result does not depend on slot
                        // order and two maps holding the same entries hash alike.
                        hash += (value xor (value ushr 32)).toInt() xor (key?.hashCode() ?: 0)
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) {
                    return hash
                }
            }
        }
        return hash
    }

    private fun countEntries(): Int {
        var count = 0
        for (index in 0 until mask) {
            // Checks each slot's byte on its own rather than a whole group at a time.
            if ((metadata[index shr 3] ushr ((index and 7) shl 3)) and 0xFFL < 128L) {
                count++
            }
        }
        return count
    }

    override fun toString(): String {
        return "{}"
    }
}
