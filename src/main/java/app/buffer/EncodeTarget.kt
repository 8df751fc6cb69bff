package app.buffer

import java.nio.ByteBuffer

/** A byte buffer read and written through its own positions (AppUtils.transferBytes/readBytes). */
class EncodeTarget(val memory: ByteBuffer) {
    class Bounds(var readPosition: Int, var writePosition: Int, var limit: Int)

    val bounds = Bounds(0, 0, memory.limit())

    fun discard(count: Int) {
        bounds.readPosition += count
    }

    fun commitWritten(count: Int) {
        bounds.writePosition += count
    }
}
