/*
 * Extends ReadOnlyProperty with writing a value for a property on its owning object.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface ReadWriteProperty extends ReadOnlyProperty {
    void setValue(Object thiz, KProperty prop, Object value);
}
