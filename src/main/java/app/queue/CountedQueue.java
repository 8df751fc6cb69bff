/*
 * Joins IntQueue with Disposable, adding no members of its own.
 */
package app.queue;

import app.disposables.Disposable;

public interface CountedQueue extends IntQueue, Disposable {
}
