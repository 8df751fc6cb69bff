/*
 * Declares four shared EnumKind constants, each constructed with 6 and passed through BaseKind2.
 */
package app.descriptor;

public final class EnumKind extends BaseKind2 {
    public static final EnumKind KIND_1 = new EnumKind(6);
    public static final EnumKind KIND_2 = new EnumKind(6);
    public static final EnumKind KIND_3 = new EnumKind(6);
    public static final EnumKind KIND_4 = new EnumKind(6);

    public EnumKind(int i2) {
        super(i2);
    }
}
