package Xa;

/** RxJava 2's ObjectHelper under the name R8 gave it: a(object, message) is requireNonNull. */
public final class c_2 {
    private c_2() {
    }

    /** The error consumer of a subscription that gives none (Functions.ON_ERROR_MISSING). */
    public static final io.reactivex.functions.Consumer<Throwable> e = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;

    /** The completion action that does nothing (Functions.EMPTY_ACTION). */
    public static final io.reactivex.functions.Action c = io.reactivex.internal.functions.Functions.EMPTY_ACTION;

    /** The value consumer that does nothing (Functions.emptyConsumer()). */
    public static final io.reactivex.functions.Consumer<Object> d = io.reactivex.internal.functions.Functions.emptyConsumer();

    public static <T> T a(T object, String message) {
        return io.reactivex.internal.functions.ObjectHelper.requireNonNull(object, message);
    }
}
