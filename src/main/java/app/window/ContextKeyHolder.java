/*
 * Two static key objects, each created once at class load from a KeyInitializers entry.
 */
package app.window;

import qb.l_2;
import qb.m;

public abstract class ContextKeyHolder {

    public static final Object firstKey = l_2.a(m.NONE, KeyInitializers.HOLDER_FIRST_KEY);
    public static final Object secondKey = l_2.a(m.NONE, KeyInitializers.HOLDER_SECOND_KEY);
}
