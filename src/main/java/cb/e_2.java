/*
 * Maps a Single's value through the mapper for each subscriber. The constructor builds the chain
 * once by kind, and subscribeActual hands every observer to that prebuilt chain.
 */
package cb;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** RxJava 2's Single map operator under the name R8 gave it (kind 0). */
public final class e_2 extends Qa.p_2<Object> {
    private final Single<Object> single;

    @SuppressWarnings("unchecked")
    public e_2(SingleSource source, Function mapper, int kind) {
        // Only kind 0 is accepted. Any other kind fails at construction, so kind 3 throws "kind
        // 3".
        switch (kind) {
            case 0:
                single = Single.wrap((SingleSource<Object>) source).map((Function<Object, Object>) mapper);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        // Each observer subscribes the stored chain anew.
        single.subscribe(observer);
    }
}
