/*
 * Declares two shared TypeKind constants, each built directly on AbstractNavigator with 6.
 */
package app.descriptor;

import app.facebook.internal.AbstractNavigator;

public final class TypeKind extends AbstractNavigator {
    public static final TypeKind KIND_1 = new TypeKind(6);
    public static final TypeKind KIND_2 = new TypeKind(6);

    public TypeKind(int i2) {
        super(i2);
    }
}
