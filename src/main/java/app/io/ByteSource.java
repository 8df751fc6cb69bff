/*
 * Closeable source of bytes that can report whether it is open, read into a ByteBuffer by
 * position, and skip ahead.
 */
package app.io;

import java.io.Closeable;
import java.nio.ByteBuffer;

public interface ByteSource extends Closeable {

    boolean isOpen();

    long read(ByteBuffer buf, long position, long offset, long remaining, long available);

    long skip(long count);

}
