/*
 * Declares nine shared ElementKind constants, each constructed with 6, so the argument alone does
 * not distinguish them. Each one passes that value through BaseKind to AbstractNavigator.
 */
package app.descriptor;

public final class ElementKind extends BaseKind {
    public static final ElementKind KIND_1 = new ElementKind(6);
    public static final ElementKind KIND_2 = new ElementKind(6);
    public static final ElementKind KIND_3 = new ElementKind(6);
    public static final ElementKind KIND_4 = new ElementKind(6);
    public static final ElementKind KIND_5 = new ElementKind(6);
    public static final ElementKind KIND_6 = new ElementKind(6);
    public static final ElementKind KIND_7 = new ElementKind(6);
    public static final ElementKind KIND_8 = new ElementKind(6);
    public static final ElementKind KIND_9 = new ElementKind(6);

    public ElementKind(int i2) {
        super(i2);
    }
}
