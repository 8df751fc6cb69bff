package Va;

/** RxJava 2's Function under the name R8 gave it; implementers write apply_2. */
public interface d_2 extends io.reactivex.functions.Function<Object, Object> {
    Object apply_2(Object value);

    @Override
    default Object apply(Object value) {
        return apply_2(value);
    }
}
