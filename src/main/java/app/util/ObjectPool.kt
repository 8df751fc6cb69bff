/*
 * A fixed-capacity stack of reusable objects. Release methods push onto the top, while pop removes
 * and returns the most recently released item, or null when the pool is empty. The size field is
 * both the count and the next free index, so slots from 0 to size−1 are filled. Once the array is
 * full, further releases are dropped.
 */
package app.util

import app.pool.PoolEntry

class ObjectPool {
    @JvmField
    var size = 0

    @JvmField
    val mode: Int

    @JvmField
    val pool: Array<Any?>

    /**
     * Rejects zero or negative capacities before allocating.
     */
    constructor(maxSize: Int) {
        mode = 2
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxSize)
    }

    // Fixed capacity of 256; the marker only tells this constructor apart from the sized one.
    constructor(mode: Int, marker: Byte) {
        this.mode = mode
        pool = arrayOfNulls(256)
    }

    fun pop(): Any? {
        if (size > 0) {
            val index = size - 1
            // Only pools in mode 1 may hand out an empty slot
            val result = if (mode == 1) pool[index] else pool[index] as Any
            // Clearing the slot drops the pool's reference to the handed-out object.
            pool[index] = null
            size--
            return result
        }

        return null
    }

    /**
     * When the pool is full, the instance is discarded without any signal.
     */
    fun release(instance: PoolItem?) {
        if (size < pool.size) {
            pool[size] = instance
            ++size
        }
    }
    fun releaseEntry(instance: PoolEntry?) {
        if (size < pool.size) {
            pool[size] = instance
            ++size
        }
    }

    /**
     * Scans the filled slots by identity first, so releasing the same object twice throws. Returns
     * false instead of storing when full.
     */
    fun releaseSafely(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (size < pool.size) {
            pool[size] = instance
            ++size
            return true
        } else {
            return false
        }
    }
}
