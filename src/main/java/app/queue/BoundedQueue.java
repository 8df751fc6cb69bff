/*
 * Combines IntQueue and Subscription into one type without adding members.
 */
package app.queue;

import app.streams.Subscription;

public interface BoundedQueue extends IntQueue, Subscription {
}
