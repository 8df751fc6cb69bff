package app.util3

import java.nio.ByteBuffer

object ByteBufferUtils {
    /** Copies [length] bytes from [src] at [srcOffset] into [dst] at [dstOffset], leaving both buffers' positions as they were. */
    fun copy(src: ByteBuffer, dst: ByteBuffer, srcOffset: Int, length: Int, dstOffset: Int) {
        val from = src.duplicate()
        from.position(srcOffset)
        from.limit(srcOffset + length)
        val to = dst.duplicate()
        to.position(dstOffset)
        to.put(from)
    }
}
