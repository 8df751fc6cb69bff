/*
 * Subtype of the raw Callable interface that adds no members.
 */
package app.queue;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
}
