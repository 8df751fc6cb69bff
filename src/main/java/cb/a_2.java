package cb;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * RxJava 2's ConsumerSingleObserver under the name R8 gave it: (onSuccess, onError), and the
 * handle that disposes the subscription.
 */
public final class a_2<T> implements SingleObserver<T>, Disposable {
    private final Za.e_2<T> observer;

    public a_2(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.observer = new Za.e_2<T>(onSuccess, onError);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(T value) {
        observer.onSuccess(value);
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
