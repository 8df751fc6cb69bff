package Xa;

/** RxJava 2's ObjectHelper under the name R8 gave it: a(object, message) is requireNonNull. */
public final class c_2 {
    private c_2() {
    }

    /** The error consumer of a subscription that gives none (Functions.ON_ERROR_MISSING). */
    public static final io.reactivex.functions.Consumer<Throwable> e = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;

    public static <T> T a(T object, String message) {
        return io.reactivex.internal.functions.ObjectHelper.requireNonNull(object, message);
    }
}
