/*
 * Wraps a Node to mark it as removed, and prints it as Removed[node].
 */
package coroutines;

public final class RemovedMarker {

    public final Node node;

    public RemovedMarker(Node node) {
        this.node = node;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.node + ']';
    }
}
