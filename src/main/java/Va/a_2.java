package Va;

/** RxJava 2's Action under the name R8 gave it; the app's actions implement it. */
public interface a_2 extends io.reactivex.functions.Action {
}
