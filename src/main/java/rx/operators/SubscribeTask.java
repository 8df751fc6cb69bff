/*
 * Subscribes a CheckInObservable lazily: run() calls subscribeActual with this task as the
 * observer, so subscription happens on whichever thread runs the task. Completion or error passes
 * straight to the downstream observer. The task is itself an AtomicReference holding the upstream
 * Disposable.
 */
package rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import streams.CheckInObservable;
import streams.CompletableObserver;
import disposable.Disposable;
import disposal.DisposableHelper;
import disposal.SequentialDisposable;

public final class SubscribeTask extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;
    public final CompletableObserver downstream;
    public final CheckInObservable source;
    public final SequentialDisposable serial = new SequentialDisposable();

    public SubscribeTask(CompletableObserver completableObserver, CheckInObservable completableSource) {
        this.downstream = completableObserver;
        this.source = completableSource;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Keeps the upstream in this AtomicReference so that dispose() can reach it.
        DisposableHelper.replace(this, d);
    }

    @Override
    public final void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void dispose() {
        // Disposes both the upstream held in this reference and the serial disposable.
        DisposableHelper.dispose(this);
        SequentialDisposable sequentialDisposable = this.serial;
        sequentialDisposable.getClass();
        DisposableHelper.dispose(sequentialDisposable);
    }

    @Override
    public final void run() {
        this.source.subscribeActual(this);
    }
}
