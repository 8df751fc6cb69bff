/*
 * Each method forwards to java.util.Collections, so the returned view reads through to the given
 * map or list and throws UnsupportedOperationException on any write.
 */
package j$.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The desugared collections R8 pointed at, as Java's own. */
public final class DesugarCollections {
    private DesugarCollections() {
    }

    public static <K, V> Map<K, V> unmodifiableMap(Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableMap(map);
    }

    public static <T> List<T> unmodifiableList(List<? extends T> list) {
        return Collections.unmodifiableList(list);
    }
}
