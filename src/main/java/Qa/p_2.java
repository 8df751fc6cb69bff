package Qa;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * RxJava 2's Single under the name R8 gave it, with the members its callers use under their R8
 * names: c (just), d (observeOn), e (subscribe) and G (subscribeActual, without the plugin hooks;
 * its callers catch the failures themselves).
 */
public abstract class p_2<T> extends Single<T> {

    public static cb.k_2 c(Object value) {
        return new cb.k_2(value, 0);
    }

    public final p_2<T> d(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    public final void e(SingleObserver<? super T> observer) {
        subscribe(observer);
    }

    public final void G(SingleObserver<? super T> observer) {
        subscribeActual(observer);
    }

    /** An RxJava Single (or any source) as this type. */
    public static <T> p_2<T> of(final SingleSource<T> source) {
        if (source instanceof p_2) {
            return (p_2<T>) source;
        }
        return new p_2<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }
}
