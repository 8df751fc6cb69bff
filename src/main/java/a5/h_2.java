package a5;

/** RxJava 2's Exceptions under the name R8 gave it: v(error) is throwIfFatal. */
public final class h_2 {
    private h_2() {
    }

    public static void v(Throwable error) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(error);
    }
}
