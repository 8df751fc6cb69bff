/*
 * Holds one process-wide ConcurrentHashMap, shared through a static field.
 */
package app.key;

import j$.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
