package eb;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * RxJava 2's Observable operators under R8's name: kind 0 wraps a source; g(scheduler) delivers on
 * the scheduler (observeOn), h(onNext, onError) subscribes.
 */
public final class E_2 extends Observable<Object> {
    private final Observable<Object> upstream;

    @SuppressWarnings("unchecked")
    public E_2(ObservableSource<?> source, int kind) {
        upstream = Observable.wrap((ObservableSource<Object>) source);
    }

    public E_2 g(Scheduler scheduler) {
        return new E_2(upstream.observeOn(scheduler), 0);
    }

    /** The same on an RxJava 3 scheduler (the main thread's, AndroidSchedulers.mainThread()): its tasks run through it. */
    public E_2 g(io.reactivex.rxjava3.core.Scheduler scheduler) {
        return g(io.reactivex.schedulers.Schedulers.from(scheduler::scheduleDirect));
    }

    @SuppressWarnings("unchecked")
    public Disposable h(Consumer<?> onNext, Consumer<? super Throwable> onError) {
        return upstream.subscribe((Consumer<Object>) onNext, onError);
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        upstream.subscribe(observer);
    }
}
