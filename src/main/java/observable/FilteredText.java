/*
 * Each subscriber gets its own filter chain: Observable.wrap adapts the source, and only items the
 * predicate accepts reach the observer.
 */
package observable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

/** The texts of a source that the predicate lets through (kind 1). */
public final class FilteredText extends Observable<Object> {
    public final ObservableSource<Object> source;
    public final Predicate<Object> predicate;
    public final int kind;

    public FilteredText(ObservableSource source, Predicate predicate, int kind) {
        this.source = source;
        this.predicate = predicate;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // A predicate that throws ends the stream with that error.
        Observable.wrap(source).filter(predicate).subscribe(observer);
    }
}
