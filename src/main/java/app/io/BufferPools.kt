/*
 * Wraps EncodeTarget.defaultPool in new BufferPool instances; initialization reads an int property
 * and discards it.
 */
package app.io

import app.buffer.EncodeTarget
import app.util5.ContextUtils

object BufferPools {
    init {
        ContextUtils.getIntProperty(500, "max.copy.size")
    }

    fun createBufferPool(): BufferPool {
        return BufferPool(EncodeTarget.defaultPool)
    }
}
