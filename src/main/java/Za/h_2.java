/*
 * Observes an RxJava 3 stream and passes each item and error to callbacks of several interface
 * kinds, while serving as an RxJava 2 handle that cancels the stream. The upstream disposable sits
 * in an atomic reference shared by onSubscribe and dispose. The disposed flag makes later items
 * drop and makes an upstream arriving after disposal be disposed at once. A failing item callback
 * disposes the subscription and routes its exception into onError.
 */
package Za;

import java.util.concurrent.atomic.AtomicReference;

/**
 * RxJava's LambdaObserver under the name R8 gave it: (onNext, onError), each an RxJava 2 or 3
 * Consumer, a ValueConsumer or a Kotlin function; the handle disposes the subscription.
 */
public final class h_2 implements io.reactivex.rxjava3.core.Observer<Object>, io.reactivex.disposables.Disposable {
    private final Object onNext;
    private final Object onError;
    private final AtomicReference<io.reactivex.rxjava3.disposables.Disposable> upstream = new AtomicReference<>();
    private volatile boolean disposed;

    public h_2(Object onNext, Object onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
        upstream.set(d);
        // Covers dispose having run before the subscription arrived.
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onNext(Object value) {
        if (disposed) {
            return;
        }
        try {
            deliver(onNext, value);
        } catch (Throwable e) {
            dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            deliver(onError, error);
        } catch (Throwable e) {
            // A failing error callback goes to RxJava's global error handler.
            io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        disposed = true;
        // getAndSet(null) means only one call ever disposes the upstream.
        io.reactivex.rxjava3.disposables.Disposable d = upstream.getAndSet(null);
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Object callback, Object value) throws Throwable {
        // Types are checked in order; anything else is cast to Function1, so other types throw
        // ClassCastException.
        if (callback instanceof io.reactivex.functions.Consumer) {
            ((io.reactivex.functions.Consumer<Object>) callback).accept(value);
        } else if (callback instanceof io.reactivex.rxjava3.functions.Consumer) {
            ((io.reactivex.rxjava3.functions.Consumer<Object>) callback).accept(value);
        } else if (callback instanceof callbacks2.ValueConsumer) {
            ((callbacks2.ValueConsumer) callback).accept2(value);
        } else {
            ((kotlin.jvm.functions.Function1<Object, Object>) callback).invoke(value);
        }
    }
}
