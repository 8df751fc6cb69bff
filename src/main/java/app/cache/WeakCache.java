/*
 * Holds one process-wide WeakHashMap, whose entries don't keep their keys alive.
 */
package app.cache;

import java.util.WeakHashMap;

public abstract class WeakCache {

    public static final WeakHashMap cache = new WeakHashMap();

}
