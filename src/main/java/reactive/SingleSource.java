package reactive;

/** RxJava 2's SingleSource of any value, under the name its callers use. */
public interface SingleSource extends io.reactivex.SingleSource<Object> {
}
