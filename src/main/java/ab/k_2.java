package ab;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;

/**
 * RxJava 2's Single operators that R8 merged under one name, told apart by their arguments: kind 1
 * resumes with another single on an error (onErrorResumeNext), kind 4 runs a consumer on success
 * (doOnSuccess), (single, completable) subscribes to the single once the completable is done
 * (andThen), (single, scheduler) subscribes on the scheduler (subscribeOn).
 */
public final class k_2 extends Qa.p_2<Object> {
    private final Single<Object> single;

    @SuppressWarnings("unchecked")
    public k_2(int kind, SingleSource source, Object other) {
        Single<Object> upstream = Single.wrap((SingleSource<Object>) source);
        switch (kind) {
            case 1:
                single = upstream.onErrorResumeNext(Single.wrap((SingleSource<Object>) other));
                break;
            case 4:
                single = upstream.doOnSuccess((Consumer<Object>) other);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @SuppressWarnings("unchecked")
    public k_2(SingleSource source, CompletableSource first) {
        single = Completable.wrap(first).andThen((SingleSource<Object>) source);
    }

    @SuppressWarnings("unchecked")
    public k_2(SingleSource source, Scheduler scheduler) {
        single = Single.wrap((SingleSource<Object>) source).subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        single.subscribe(observer);
    }
}
