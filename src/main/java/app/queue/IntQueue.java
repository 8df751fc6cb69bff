/*
 * Queue that adds takeInt, which takes and returns an int.
 */
package app.queue;

public interface IntQueue extends Queue {

    int takeInt(int i);
}
