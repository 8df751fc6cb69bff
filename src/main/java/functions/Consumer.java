package functions;

/** RxJava 2's Consumer of any value, under the name its implementers use. */
public interface Consumer extends io.reactivex.functions.Consumer<Object> {
}
