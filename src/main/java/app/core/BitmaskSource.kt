package app.core

/**
 * A set of ints held as a 128-bit window from offset (low and high 64 bits) and the indices
 * outside it, as iterateBitmask walks them.
 */
interface BitmaskSource {
    val highBits: Long
    val lowBits: Long
    val offset: Int
    val extraIndices: IntArray?
}
