/*
 * Names a text destination that can be appended to and must be closed.
 */
package app.io;

import java.io.Closeable;

public interface TextSink extends Closeable, Appendable {
}
