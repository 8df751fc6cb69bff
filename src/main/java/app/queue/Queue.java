/*
 * Minimal untyped queue: clear, isEmpty, offer returning a boolean, and poll.
 */
package app.queue;

public interface Queue {

    void clear();

    boolean isEmpty();

    boolean offer(Object obj);

    Object poll();
}
