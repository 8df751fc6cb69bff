package Xa;

/** RxJava 2's ObjectHelper under the name R8 gave it: a(object, message) is requireNonNull. */
public final class c_2 {
    private c_2() {
    }

    public static <T> T a(T object, String message) {
        return io.reactivex.internal.functions.ObjectHelper.requireNonNull(object, message);
    }
}
