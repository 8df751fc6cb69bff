/*
 * Exposes a queue as an Observable through a single getter.
 */
package app.queue;

import app.reactive.Observable;

public interface QueueSource {

    Observable getQueue();
}
