/*
 * Base for a single-method processor; its toString shows the concrete class's simple name and its
 * hex identity address.
 */
package coroutines;

import app.continuation.CoroutineBuilder;

public abstract class Processor {
    public abstract Object process(Object obj);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + CoroutineBuilder.hexAddress(this);
    }
}
