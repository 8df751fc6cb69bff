package Va;

/** RxJava 2's Consumer under the name R8 gave it; the app's consumers implement it. */
public interface c_2<T> extends io.reactivex.functions.Consumer<T> {
}
