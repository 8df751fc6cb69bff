/*
 * Serializes signals from possibly concurrent callers into one downstream observer. Under the
 * lock, the caller that finds emitting false delivers its signal directly. Callers that arrive
 * during an emission instead add their item, a completion marker or an error to a shared queue,
 * which the emitting thread drains before it clears emitting. done is read without the lock as a
 * volatile fast path and checked again inside it, and it stops new items once a terminal signal
 * has been accepted.
 */
package rx.operators3;

import app.core.ValueHolder;

import Qa.j_2;

import Ta.c_2;

import rx.internal2.d_2;
import rx.internal2.e_2;

public final class SerializedObserver implements j_2, c_2 {
    public final j_2 downstream;
    public c_2 upstream;
    /**
     * True while some thread owns delivery; it is only read and written while holding this
     * object's lock.
     */
    public boolean emitting;
    /**
     * Signals parked while another thread emits; drainLoop takes the queue and sets it to null
     * under the lock.
     */
    public ValueHolder queue;
    public volatile boolean done;

    public SerializedObserver(j_2 downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void a() {
        this.upstream.a();
    }

    @Override
    public final void b(c_2 upstream) {
        // The incoming upstream is stored, and this wrapper handed downstream, only when Wa.c_2.g
        // accepts it.
        if (Wa.c_2.g(this.upstream, upstream)) {
            this.upstream = upstream;
            this.downstream.b(this);
        }
    }

    @Override
    public final void c(Object item) {
        if (this.done) {
            return;
        }
        // A null item cancels upstream and is turned into an error rather than passed on.
        if (item == null) {
            this.upstream.a();
            this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Checked again inside the lock because another thread may have terminated between the
            // unlocked check and here.
            if (this.done) {
                return;
            }
            if (this.emitting) {
                ValueHolder q = this.queue;
                if (q == null) {
                    q = new ValueHolder(12, (byte) 0);
                    this.queue = q;
                }
                q.append2(item);
                return;
            } else {
                this.emitting = true;
            }
        }
        // The item is delivered outside the lock, so a slow downstream does not block other
        // callers; they queue their signals instead.
        this.downstream.c(item);
        this.drainLoop();
    }

    /**
     * Repeatedly takes the queue under the lock and replays it, clearing emitting only when a
     * locked check finds no queue, so nothing queued during a replay is stranded. For example,
     * thread A emits x while B queues y and z; A's loop then delivers y and z, finds the queue
     * empty and clears emitting.
     */
    public final void drainLoop() {
        ValueHolder q;
        Object[] array;
        j_2 child;
        while (true) {
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            child = this.downstream;
            // The queue is read as a chain of arrays with four value slots each, where slot 4
            // links to the next array.
            for (array = (Object[]) q.payload; array != null; array = (Object[]) array[4]) {
                for (int i = 0; i < 4; ++i) {
                    final Object v = array[i];
                    // A null slot marks the end of the filled part of the last array.
                    if (v == null) {
                        break;
                    }
                    // A terminal marker is delivered and the drain returns at once, leaving
                    // emitting set.
                    if (v == e_2.COMPLETE) {
                        child.onComplete();
                        return;
                    }
                    if (v instanceof d_2) {
                        child.onError(((d_2) v).a);
                        return;
                    }
                    child.c(v);
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Completion during another emission is queued behind any pending items instead of
            // being delivered early; done is set only on the direct path.
            if (this.emitting) {
                ValueHolder q = this.queue;
                if (q == null) {
                    q = new ValueHolder(12, (byte) 0);
                    this.queue = q;
                }
                q.append2(e_2.COMPLETE);
                return;
            }
            this.done = true;
            // emitting stays true after completion, so any racing signal is queued rather than
            // delivered.
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public final void onError(final Throwable error) {
        if (this.done) {
            // Errors after termination go to mb.a_2.y instead of downstream.
            mb.a_2.y(error);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                // done is set at once, and the error overwrites the queue's first slot, so
                // drainLoop meets it before any other queued item and stops there.
                this.done = true;
                ValueHolder q = this.queue;
                if (q == null) {
                    q = new ValueHolder(12, (byte) 0);
                    this.queue = q;
                }
                final Object[] array = (Object[]) q.payload;
                final d_2 err = new d_2(error);
                array[0] = err;
                return;
            } else {
                this.done = true;
                this.emitting = true;
            }
        }
        if (reportError) {
            mb.a_2.y(error);
            return;
        }
        this.downstream.onError(error);
    }
}
