/*
 * Moves a single's result onto the given scheduler. onSubscribe passes straight through on the
 * calling thread, while onSuccess and onError each schedule one task that calls the downstream
 * observer there, so downstream sees the outcome only on that scheduler's thread.
 */
package app.subscriptions;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/** Hands a single's outcome to the downstream observer on the given scheduler (RxJava's observeOn). */
public final class SchedulerSubscriber implements SingleObserver<Object> {
    private final SingleObserver<Object> downstream;
    private final Scheduler scheduler;

    public SchedulerSubscriber(SingleObserver downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        downstream.onSubscribe(d);
    }

    @Override
    public void onSuccess(Object value) {
        scheduler.scheduleDirect(() -> downstream.onSuccess(value));
    }

    @Override
    public void onError(Throwable e) {
        scheduler.scheduleDirect(() -> downstream.onError(e));
    }
}
