/*
 * Factory that asks the container for the set of DurationConstants entries and returns a new
 * ComponentRegistrar2.
 */
package vision.detect;

import camera.capture.ExecutorProvider;

import collections.CollectionHashing;

import components.ExecutorSupplier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ComponentRegistrar2
        implements ExecutorSupplier {

    public static final ComponentRegistrar2 INSTANCE = new ComponentRegistrar2();

    @Override
    public final Object create(ExecutorProvider container) {
        Set componentFactory = container.setOf(DurationConstants.class);
        ComponentRegistrar2 executors = new ComponentRegistrar2();
        new HashMap();
        new HashMap();
        // Any element in the set causes the result of nextUnexpected to be thrown, so creation
        // succeeds only when the set is empty.
        for (Iterator iterator = componentFactory.iterator(); iterator.hasNext(); ) {
            throw CollectionHashing.nextUnexpected(iterator);
        }
        return executors;
    }
}
