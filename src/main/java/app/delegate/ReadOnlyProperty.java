/*
 * Declares reading a Kotlin property's value for a given owning object.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface ReadOnlyProperty {
    Object getValue(Object thiz, KProperty prop);
}
