/*
 * Declares two shared ClassKind constants, both constructed with the same argument 6.
 */
package app.descriptor;

public final class ClassKind extends BaseDescriptor {
    public static final ClassKind KIND_1 = new ClassKind(6);
    public static final ClassKind KIND_2 = new ClassKind(6);

    public ClassKind(int i2) {
        super(i2);
    }
}
