/*
 * Interface for a named structure with indexed children, per-index names, nullability and type
 * arguments, plus annotations, size, kind, an inline flag and a name-to-index lookup.
 */
package app.descriptor;

import app.facebook.internal.AbstractNavigator;

import java.util.List;

public interface Descriptor {

    List getAnnotations();

    Descriptor getChildAt(int i2);

    String getName();

    String getNameAt(int i2);

    AbstractNavigator getKind();

    List getTypeArgumentsAt(int i2);

    int getSize();

    boolean isNullable();

    boolean isNullableAt(int i2);

    boolean isInline();

    int indexOfName(String str);
}
