/*
 * Sends a single's success and error to two consumers through RxJava's ConsumerSingleObserver. The
 * same object also serves as the Disposable that ends the subscription. Each call is passed on to
 * the one inner observer, and that observer holds the upstream Disposable it receives in
 * onSubscribe, so dispose and isDisposed act on it.
 */
package app.subscriptions;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/** RxJava 2's ConsumerSingleObserver: (onSuccess, onError), and the handle that ends it. */
public final class PlaceSubscription implements SingleObserver<Object>, Disposable {
    private final ConsumerSingleObserver<Object> observer;

    public PlaceSubscription(Consumer onSuccess, Consumer onError) {
        this.observer = new ConsumerSingleObserver<Object>(onSuccess, onError);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(Object value) {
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
