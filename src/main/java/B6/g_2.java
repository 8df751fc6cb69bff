package B6;

/** A class under the name R8 gave it; ValueHolder casts to it. */
public final class g_2 {
    private g_2() {
    }
}
