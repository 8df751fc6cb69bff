/*
 * A SingleSource whose kind decides, at subscription time, which upstream is subscribed and which
 * observer wraps the downstream. Construction does nothing. Each subscribeActual call builds a
 * fresh wrapper around the given downstream and subscribes the stored source with it, so the chain
 * is rebuilt for every subscriber.
 */
package rx.operators;

import app.support.CallbackDispatcher;

import streams.CheckInObservable;
import streams.ImageState;
import streams.SingleSource;

import actions.JoinGroupAction;
import actions.PlaceCategoryAdapterDelegate;

import singles.ConsumerHolder;
import singles.MapSingle;
import singles.MapSingleObserver;

import sources.CallbackObserver;
import sources.ConnectableSource;
import sources.SourceObserver;

public final class DeferredSource extends SingleSource {
    public final Object arg;
    public final int kind;
    /**
     * Its type depends on kind: CheckInObservable for 0 and 2, ConsumerHolder for 1,
     * ConnectableSource for 3, SingleSource for 4, and another DeferredSource otherwise. A
     * mismatch fails with ClassCastException at subscription.
     */
    public final Object source;

    public DeferredSource(int kind, Object source, Object arg) {
        this.kind = kind;
        this.source = source;
        this.arg = arg;
    }

    @Override
    public final void subscribeActual(ImageState downstream) {
        switch (this.kind) {
            case 0:
                ((CheckInObservable) this.source).subscribeActual(new JoinGroupAction(15, this, downstream, false));
                return;
            case 1:
                ((ConsumerHolder) this.source).subscribeActual(new MapSingleObserver(downstream, (MapSingle) this.arg));
                return;
            case 2:
                ((CheckInObservable) this.source).subscribeActual(new SourceObserver(downstream, (SingleSource) this.arg));
                return;
            case 3:
                ((ConnectableSource) this.source).subscribe(new JoinGroupAction(19, this, downstream, false));
                return;
            case 4:
                ((SingleSource) this.source).subscribe(new PlaceCategoryAdapterDelegate(28, this, downstream, false));
                return;
            default:
                ((DeferredSource) this.source).subscribe(new CallbackObserver(downstream, (CallbackDispatcher) this.arg));
                return;
        }
    }

    /**
     * Fixes kind at 2, so subscribing hands completable a SourceObserver built from the downstream
     * and single.
     */
    public DeferredSource(SingleSource single, CheckInObservable completable) {
        this.kind = 2;
        this.arg = single;
        this.source = completable;
    }
}
