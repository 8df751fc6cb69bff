package util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Whether the collection is null or has no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
