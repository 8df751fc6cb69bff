package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/** A single whose subscription its caller makes directly (the create-place screen's address lookup). */
public final class DeferredSingle {
    public final Single<?> source;

    public DeferredSingle(Single<?> source) {
        this.source = source;
    }

    public void subscribeActual(SingleObserver observer) {
        source.subscribe(observer);
    }
}
