/*
 * Marks a type that is both a TaskScope and Closeable, so sessions can be closed.
 */
package engine;

import scope.TaskScope;

import java.io.Closeable;

public interface Session extends TaskScope, Closeable {
}
