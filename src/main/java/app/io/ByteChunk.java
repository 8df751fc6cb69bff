/*
 * Mutable record tying a ByteBuffer to its encode source, total size and an offset/limit window.
 */
package app.io;

import encoding.EncodeTarget;

import java.nio.ByteBuffer;

public final class ByteChunk {
    public EncodeTarget source;
    public ByteBuffer buffer;
    public long size;
    public int offset, limit;
}
