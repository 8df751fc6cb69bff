/*
 * Observer that also exposes a boolean test over an arbitrary object.
 */
package app.queue;

import app.reactive.Observer;

public interface CallablePredicate extends Observer {

    boolean test(Object obj);
}
