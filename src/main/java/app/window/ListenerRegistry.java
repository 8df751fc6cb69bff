/*
 * Pairs a CopyOnWriteArrayList of listeners, whose iterators see a snapshot even while the list
 * changes, with a dispatcher constructed around this registry.
 */
package app.window;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {

    public final CopyOnWriteArrayList listeners;
    public final ListenerDispatcher dispatcher;

    public ListenerRegistry() {
        listeners = new CopyOnWriteArrayList<>();
        dispatcher = new ListenerDispatcher(this);
    }
}
