package Za;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * RxJava 2's CallbackCompletableObserver under the name R8 gave it: (onError, onComplete), and
 * the handle that disposes the subscription.
 */
public final class d_2 implements CompletableObserver, Disposable {
    private final io.reactivex.internal.observers.CallbackCompletableObserver observer;

    public d_2(Consumer<? super Throwable> onError, Action onComplete) {
        this.observer = new io.reactivex.internal.observers.CallbackCompletableObserver(onError, onComplete);
    }

    /** The same observer with the completion action first. */
    public d_2(Action onComplete, Consumer<? super Throwable> onError) {
        this(onError, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
