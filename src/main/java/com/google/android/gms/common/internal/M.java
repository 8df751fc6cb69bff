package com.google.android.gms.common.internal;

/** Play services' argument checks under the R8 name their callers use (Preconditions, Objects). */
public final class M {
    private M() {}

    public static <T> T i(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static String g(String value, Object message) {
        return Preconditions.checkNotEmpty(value, message);
    }

    public static boolean m(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
