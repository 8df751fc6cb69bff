/*
 * Each subscription builds a fresh combineLatest over the stored sources, so every observer gets
 * its own subscriptions to all of them.
 */
package observable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

/** RxJava's combineLatest of several sources through an array combiner. */
public final class CombinedObservable extends Observable<Object> {
    public final ObservableSource[] sources;
    public final Function<Object[], Object> combiner;
    public final int bufferSize;

    public CombinedObservable(ObservableSource[] sources, Function combiner, int bufferSize) {
        this.sources = sources;
        this.combiner = combiner;
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // Nothing is emitted until each source has emitted once; bufferSize sets the size of
        // combineLatest's internal queue.
        Observable.combineLatest(sources, combiner, bufferSize).subscribe(observer);
    }
}
