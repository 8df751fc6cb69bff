package Qa;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 2's Completable under the name R8 gave it, with the members its callers use under their
 * R8 names: d (observeOn), f (subscribe) and h (subscribeOn).
 */
public abstract class a_2 extends Completable {

    public final a_2 d(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** observeOn an RxJava 3 scheduler (RxAndroid 3's main thread, AndroidSchedulers.mainThread()). */
    public final a_2 d(final io.reactivex.rxjava3.core.Scheduler scheduler) {
        return d(Schedulers.from(command -> scheduler.scheduleDirect(command)));
    }

    public final void f(CompletableObserver observer) {
        subscribe(observer);
    }

    public final a_2 h(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** An RxJava Completable (or any source) as this type. */
    public static a_2 of(final CompletableSource source) {
        if (source instanceof a_2) {
            return (a_2) source;
        }
        return new a_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }
}
