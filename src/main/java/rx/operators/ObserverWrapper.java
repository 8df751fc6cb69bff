/*
 * Adapts one upstream to one downstream observer, with kind choosing both the behaviour and the
 * meaning of source. Kind 0 runs an Action from a CompletableSource when upstream completes. Kind
 * 1 maps each success value through an ErrorConsumer. Kind 2 passes a success value to a consumer
 * before forwarding it. Kinds 3 and 4 gather onNext values into a Collection and emit it on
 * completion. Other kinds forward a success or error and then run a TaskRunner. The same instance
 * is subscribed upstream and handed downstream as its Disposable.
 */
package rx.operators;

import dialogs.DialogUtils;
import app.billing.HeartbeatSingleMapper;
import app.map.TaskRunner;
import singles.ConsumerHolder;
import durations.DurationFactory;
import util.Preconditions;
import streams.CompletableObserver;
import streams.ImageState;
import streams.MaybeObserver;
import streams.SingleObserver;
import disposable.Disposable;
import functions.Action;
import functions.ErrorConsumer;
import disposal.DisposableHelper;
import disposal.EmptyDisposable;

import io.reactivex.exceptions.CompositeException;

import java.util.Collection;

public final class ObserverWrapper implements CompletableObserver, Disposable, SingleObserver, MaybeObserver, ImageState {
    /**
     * Cast per kind: CompletableSource for 0, ErrorConsumer for 1, ConsumerHolder for 2,
     * Collection for 3 and 4, TaskRunner for the rest. It is not final because the collecting
     * kinds clear it once they terminate.
     */
    public Object source;
    public final Object downstream;
    public final int kind;
    /**
     * Null until onSubscribe stores the upstream. DisposableHelper.DISPOSED marks a wrapper that
     * must ignore further events; kind 2 sets it on termination, kinds 1 and 2 set it on disposal,
     * and kinds 0 and 2 set it when their setup check throws.
     */
    public Disposable upstream;

    /**
     * Always builds a kind 0 wrapper, whose completion runs the source's action.
     */
    public ObserverWrapper(CompletableSource completableSource, CompletableObserver completableObserver) {
        this.kind = 0;
        this.source = completableSource;
        this.downstream = completableObserver;
    }

    public ObserverWrapper(int kind, Object downstream, Object source) {
        this.kind = kind;
        this.downstream = downstream;
        this.source = source;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        switch (this.kind) {
            case 0:
                CompletableObserver completableObserver = (CompletableObserver) this.downstream;
                // getClass() on a null source throws NullPointerException. The catch then disposes
                // d, marks the wrapper DISPOSED and gives downstream an EmptyDisposable before the
                // error, so downstream still sees onSubscribe first.
                try {
                    ((CompletableSource) this.source).getClass();
                } catch (Throwable ex) {
                    DialogUtils.logError(ex);
                    d.dispose();
                    this.upstream = DisposableHelper.DISPOSED;
                    completableObserver.onSubscribe(EmptyDisposable.INSTANCE);
                    completableObserver.onError(ex);
                    return;
                }
                // The wrapper keeps d and passes itself downstream only when
                // DisposableHelper.validate accepts d against the current upstream.
                if (DisposableHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    completableObserver.onSubscribe(this);
                    return;
                }
                return;
            case 1:
                if (DisposableHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((SingleObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            case 2:
                SingleObserver singleObserver = (SingleObserver) this.downstream;
                // Unlike kind 0, kind 2 validates d before checking its source, so a rejected d
                // never reaches the check.
                if (DisposableHelper.validate(this.upstream, d)) {
                    try {
                        ((ConsumerHolder) this.source).getClass();
                    } catch (Throwable ex2) {
                        DialogUtils.logError(ex2);
                        d.dispose();
                        this.upstream = DisposableHelper.DISPOSED;
                        singleObserver.onSubscribe(EmptyDisposable.INSTANCE);
                        singleObserver.onError(ex2);
                        return;
                    }
                    this.upstream = d;
                    singleObserver.onSubscribe(this);
                    return;
                }
                return;
            case 3:
                if (DisposableHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((MaybeObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            case 4:
                if (DisposableHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((ImageState) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            default:
                if (DisposableHelper.validate(this.upstream, d)) {
                    this.upstream = d;
                    ((ImageState) this.downstream).onSubscribe(this);
                    return;
                }
                return;
        }
    }

    @Override
    public void onComplete() {
        switch (this.kind) {
            case 0:
                CompletableObserver completableObserver = (CompletableObserver) this.downstream;
                CompletableSource completableSource = (CompletableSource) this.source;
                // A wrapper already marked DISPOSED ignores completion. Otherwise the action runs
                // first, and if it throws, downstream gets onError instead of onComplete.
                if (this.upstream != DisposableHelper.DISPOSED) {
                    try {
                        ((Action) completableSource.action).run();
                    } catch (Throwable ex) {
                        DialogUtils.logError(ex);
                        completableObserver.onError(ex);
                        return;
                    }
                    completableObserver.onComplete();
                    // Downstream has already completed at this point, so a failure here cannot go
                    // to it and is passed to DurationFactory.reportError instead.
                    try {
                        completableSource.getClass();
                        return;
                    } catch (Throwable ex2) {
                        DialogUtils.logError(ex2);
                        DurationFactory.reportError(ex2);
                        return;
                    }
                }
                return;
            case 1:
                ((SingleObserver) this.downstream).onComplete();
                return;
            case 2:
                // Kind 2 ignores completion after termination. Otherwise it checks its source,
                // failing through fail() if that throws, and marks itself DISPOSED before
                // forwarding so that a repeated terminal event is dropped.
                Disposable d = this.upstream;
                DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
                if (d != disposableHelper) {
                    try {
                        ((ConsumerHolder) this.source).getClass();
                    } catch (Throwable e) {
                        DialogUtils.logError(e);
                        fail(e);
                        return;
                    }
                    this.upstream = disposableHelper;
                    ((SingleObserver) this.downstream).onComplete();
                    cleanup();
                    return;
                }
                return;
            case 3:
                // Hands everything gathered so far downstream as one item: after onNext(a) and
                // onNext(b), downstream gets onNext with the collection holding a and b, then
                // onComplete. Clearing source first drops this wrapper's reference to the
                // collection.
                Collection collection = (Collection) this.source;
                this.source = null;
                MaybeObserver maybeObserver = (MaybeObserver) this.downstream;
                maybeObserver.onNext(collection);
                maybeObserver.onComplete();
                return;
            default:
                // Kind 4 and higher emit the gathered collection as a single success value instead
                // of an item followed by completion.
                Collection collection2 = (Collection) this.source;
                this.source = null;
                ((ImageState) this.downstream).onSuccess(collection2);
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        Throwable apply;
        DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
        Object downstream = this.downstream;
        // For kind 0, an error that arrives after disposal goes to DurationFactory.reportError
        // rather than downstream. If the source check also throws, downstream receives both errors
        // in one CompositeException.
        switch (this.kind) {
            case 0:
                CompletableSource completableSource = (CompletableSource) this.source;
                if (this.upstream == disposableHelper) {
                    DurationFactory.reportError(e);
                    return;
                }
                try {
                    completableSource.getClass();
                    apply = e;
                } catch (Throwable error) {
                    DialogUtils.logError(error);
                    apply = new CompositeException(e, error);
                }
                ((CompletableObserver) downstream).onError(apply);
                // Downstream has already terminated, so a failure here is only reported.
                try {
                    completableSource.getClass();
                    return;
                } catch (Throwable error) {
                    DialogUtils.logError(error);
                    DurationFactory.reportError(error);
                    return;
                }
            case 1:
                ((SingleObserver) downstream).onError(e);
                return;
            case 2:
                // Kind 2 reports a late error instead of forwarding it; otherwise fail()
                // terminates the wrapper and delivers the error.
                if (this.upstream == disposableHelper) {
                    DurationFactory.reportError(e);
                    return;
                } else {
                    fail(e);
                    return;
                }
            case 3:
                this.source = null;
                ((MaybeObserver) downstream).onError(e);
                return;
            case 4:
                this.source = null;
                ((ImageState) downstream).onError(e);
                return;
            // The TaskRunner runs only after downstream has received the error. Its own failure is
            // reported, because downstream can take no second terminal event.
            default:
                ((ImageState) downstream).onError(e);
                try {
                    ((TaskRunner) this.source).run();
                    return;
                } catch (Throwable ex) {
                    DialogUtils.logError(ex);
                    DurationFactory.reportError(ex);
                    return;
                }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // The mapped value replaces the original. A mapper exception, or a null result
            // rejected by requireNonNull, becomes onError, and onSuccess is skipped.
            case 1:
                SingleObserver singleObserver = (SingleObserver) this.downstream;
                Object apply;
                try {
                    apply = ((ErrorConsumer) this.source).apply(obj);
                    Preconditions.requireNonNull(apply, "The mapper returned a null item");
                } catch (Throwable ex) {
                    DialogUtils.logError(ex);
                    singleObserver.onError(ex);
                    return;
                }
                singleObserver.onSuccess(apply);
                return;
            case 2:
                Disposable d = this.upstream;
                DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
                // The consumer sees the value before downstream does, and if it throws, fail()
                // sends that error instead. Marking DISPOSED before forwarding means a later
                // success or completion is ignored and a later error is only reported.
                if (d != disposableHelper) {
                    try {
                        ((HeartbeatSingleMapper) ((ConsumerHolder) this.source).consumer).accept(obj);
                    } catch (Throwable e) {
                        DialogUtils.logError(e);
                        fail(e);
                        return;
                    }
                    this.upstream = disposableHelper;
                    ((SingleObserver) this.downstream).onSuccess(obj);
                    cleanup();
                    return;
                }
                return;
            // Downstream receives the value before the TaskRunner runs; the runner's failure is
            // reported, not forwarded.
            default:
                ((ImageState) this.downstream).onSuccess(obj);
                try {
                    ((TaskRunner) this.source).run();
                    return;
                } catch (Throwable ex2) {
                    DialogUtils.logError(ex2);
                    DurationFactory.reportError(ex2);
                    return;
                }
        }
    }

    @Override
    public void onNext(Object obj) {
        // Both branches add the item to the collection held in source, which onComplete later
        // passes downstream.
        switch (this.kind) {
            case 3:
                ((Collection) this.source).add(obj);
                return;
            default:
                ((Collection) this.source).add(obj);
                return;
        }
    }

    /**
     * Called from the kind 2 branches. Marks the wrapper DISPOSED before forwarding, so later
     * events are ignored or reported. It then delivers the error, combined in a CompositeException
     * with any failure of the source check, and finally runs cleanup.
     */
    public void fail(Throwable e) {
        Throwable e2;
        try {
            ((ConsumerHolder) this.source).getClass();
            e2 = e;
        } catch (Throwable ex) {
            DialogUtils.logError(ex);
            e2 = new CompositeException(e, ex);
        }
        this.upstream = DisposableHelper.DISPOSED;
        ((SingleObserver) this.downstream).onError(e2);
        cleanup();
    }

    /**
     * Runs after downstream has terminated, so a failure of the source check is reported through
     * DurationFactory.reportError and never forwarded.
     */
    public void cleanup() {
        try {
            ((ConsumerHolder) this.source).getClass();
        } catch (Throwable ex) {
            DialogUtils.logError(ex);
            DurationFactory.reportError(ex);
        }
    }

    @Override
    public final void dispose() {
        // Kinds 0 and 2 check their source before disposing and report, rather than forward, a
        // failure. Kind 1 swaps in DISPOSED before disposing the old upstream. Kind 2 marks
        // DISPOSED afterwards, so its later events are ignored or only reported.
        switch (this.kind) {
            case 0:
                try {
                    ((CompletableSource) this.source).getClass();
                } catch (Throwable ex) {
                    DialogUtils.logError(ex);
                    DurationFactory.reportError(ex);
                }
                this.upstream.dispose();
                return;
            case 1:
                Disposable disposable = this.upstream;
                this.upstream = DisposableHelper.DISPOSED;
                disposable.dispose();
                return;
            case 2:
                try {
                    ((ConsumerHolder) this.source).getClass();
                } catch (Throwable ex2) {
                    DialogUtils.logError(ex2);
                    DurationFactory.reportError(ex2);
                }
                this.upstream.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                return;
            case 3:
                this.upstream.dispose();
                return;
            case 4:
                this.upstream.dispose();
                return;
            default:
                this.upstream.dispose();
                return;
        }
    }
}
