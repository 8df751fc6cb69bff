/*
 * Delivers a Single's outcome on a scheduler. onSubscribe stores the upstream disposable and
 * passes this object downstream. onSuccess or onError then records the result and swaps the
 * upstream for the scheduled task, whose run hands the result on. This object is itself the held
 * disposable, so dispose cancels whichever one it holds.
 */
package cb;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * RxJava 2's observeOn observer of a Single under the name R8 gave it: the value or the error
 * reaches the downstream observer on the scheduler.
 */
public final class f_2<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
    private final SingleObserver<? super T> downstream;
    private final Scheduler scheduler;
    private T value;
    private Throwable error;

    public f_2(SingleObserver<? super T> downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce refuses a second disposable and disposes it, so downstream hears onSubscribe
        // only once.
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        // replace does not dispose the finished upstream. It only swaps in the scheduled task.
        DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public void run() {
        // A null error means success, since value stays null after a failure.
        Throwable e = error;
        if (e != null) {
            downstream.onError(e);
        } else {
            downstream.onSuccess(value);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
