/*
 * Three static key objects, each created once at class load from its KeyInitializers entry with
 * m.NONE.
 */
package app.window;

import qb.l_2;
import qb.m;

public final class ContextKeys {

    public static final Object firstKey = l_2.a(m.NONE, KeyInitializers.FIRST_KEY);
    public static final Object secondKey = l_2.a(m.NONE, KeyInitializers.SECOND_KEY);
    public static final Object thirdKey = l_2.a(m.NONE, KeyInitializers.THIRD_KEY);
}
