package fb;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * RxJava 2's Single mapping operators that R8 merged under one name: kind 0 maps the value to
 * another single (flatMap), kind 1 maps the value (map).
 */
public final class d_2 extends Qa.p_2<Object> {
    private final Single<Object> single;

    @SuppressWarnings("unchecked")
    public d_2(SingleSource source, Function mapper, int kind) {
        Single<Object> upstream = Single.wrap((SingleSource<Object>) source);
        switch (kind) {
            case 0:
                single = upstream.flatMap((Function<Object, SingleSource<Object>>) mapper);
                break;
            case 1:
                single = upstream.map((Function<Object, Object>) mapper);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        single.subscribe(observer);
    }
}
