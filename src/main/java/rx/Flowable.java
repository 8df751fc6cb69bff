package rx;

/** RxJava's default buffer size under the name its callers read it by. */
public final class Flowable {
    public static final int BUFFER_SIZE = io.reactivex.Flowable.bufferSize();

    private Flowable() {
    }
}
