package app.core

/**
 * Coroutine equivalent of the bitmask iteration logic.
 */
suspend fun SequenceScope<Int>.iterateBitmask(
    source: BitmaskSource
) {
    // Order is the extra indices, then low bits as offset+0..63, then high bits as offset+64..127.
    // For example, offset 10 with lowBits 0b101 yields 10 and 12.
    val bits = source.highBits
    val offset = source.offset
    val list = source.extraIndices

    // Emit explicit indices if any
    if (list != null) {
        for (index in list) {
            yield(index)
        }
    }

    // Process low 64 bits
    if (source.lowBits != 0L) {
        for (i in 0 until 64) {
            if (((1L shl i) and source.lowBits) != 0L) {
                yield(offset + i)
            }
        }
    }

    // Process high 64 bits
    if (bits != 0L) {
        for (i in 0 until 64) {
            if ((bits and (1L shl i)) != 0L) {
                yield(offset + 64 + i)
            }
        }
    }
}
