package app.rx;

/** RxJava 2's Consumer of any value, under the name the create-place callbacks implement. */
public interface Consumer2 extends io.reactivex.functions.Consumer<Object> {
}
