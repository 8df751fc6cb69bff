package cb;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.concurrent.Callable;

/**
 * RxJava 2's Single sources that R8 merged under one name: kind 0 emits the value it holds (just),
 * kind 2 emits what the callable returns when subscribed (fromCallable).
 */
public final class k_2 extends Qa.p_2<Object> {
    private final Single<Object> single;

    @SuppressWarnings("unchecked")
    public k_2(Object value, int kind) {
        switch (kind) {
            case 0:
                single = Single.just(value);
                break;
            case 2:
                single = Single.fromCallable((Callable<Object>) value);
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
