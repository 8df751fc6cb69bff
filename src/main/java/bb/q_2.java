/*
 * Implements five stream behaviours in one class, selected by the kind in a. Kinds 0, 2 and 3
 * accept at most one element: a second element releases the upstream and errors with "Sequence
 * contains more than one element!". On completion the stored value goes out through onSuccess,
 * while no value gives NoSuchElementException for kinds 0 and 3 and a plain onComplete for kind 2.
 * Kind 1 hands each value to a Consumer before forwarding it, and any other kind forwards values
 * until a predicate matches, then completes. Flag b blocks every signal after the first terminal
 * one.
 */
package bb;

import java.util.NoSuchElementException;

public final class q_2 implements Qa.f_2, Ta.c_2, Qa.j_2 {
    /**
     * Kind, fixed at construction; it decides how c, d and e are cast in every method.
     */
    public final int a;

    public final Object c;

    /**
     * Kinds 0, 2 and 3 keep the upstream handle here; kind 1 keeps a Consumer and the default kind
     * a b8.c_2 predicate, both from the three-argument constructor.
     */
    public Object d;

    /**
     * Kinds 0, 2 and 3 keep the first value here; kind 1 and the default kind keep the upstream
     * handle.
     */
    public Object e;

    /**
     * Set once a terminal signal has been sent; after that, values are dropped and errors go to
     * mb.a_2.y.
     */
    public boolean b;

    public q_2(Qa.j_2 observer, Object function, int kind) {
        this.a = kind;
        this.c = observer;
        this.d = function;
    }

    /**
     * Releases whichever field holds the upstream for this kind; kind 0 also swaps in CANCELLED.
     */
    @Override
    public final void a() {
        switch (a) {
            case 0:
                ((Of.b_2) d).cancel();
                d = jb.d_2.CANCELLED;
                break;
            case 1:
                ((Ta.c_2) e).a();
                break;
            case 2:
                ((Ta.c_2) d).a();
                break;
            case 3:
                ((Ta.c_2) d).a();
                break;
            default:
                ((Ta.c_2) e).a();
                break;
        }
    }

    /**
     * Stores the handle only when Wa.c_2.g returns true, then hands this object downstream; kind 0
     * has no case here and gets its upstream through e instead.
     */
    @Override
    public void b(Ta.c_2 disposable) {
        switch (a) {
            case 1:
                if (Wa.c_2.g((Ta.c_2) e, disposable)) {
                    e = disposable;

                    ((Qa.j_2) c).b(this);
                }
                break;
            case 2:
                if (Wa.c_2.g((Ta.c_2) d, disposable)) {
                    d = disposable;
                    ((Qa.g_2) c).b(this);
                }
                break;
            case 3:
                if (Wa.c_2.g((Ta.c_2) d, disposable)) {
                    d = disposable;

                    ((Qa.q_2) c).b(this);
                }
                break;
            default:
                if (Wa.c_2.g((Ta.c_2) e, disposable)) {
                    e = disposable;
                    ((Qa.j_2) c).b(this);
                }
                break;

        }
    }

    /**
     * Follows the kind-0 layout regardless of a: the subscription goes into d, downstream receives
     * this, and only then is Long.MAX_VALUE passed to the subscription's d method.
     */
    @Override
    public void e(Of.b_2 subscription) {

        if (jb.d_2.c((Of.b_2) d, subscription)) {
            d = subscription;

            ((Qa.q_2) c).b(this);

            subscription.d(Long.MAX_VALUE);
        }

    }

    /**
     * Trace for the single-element kinds: values x then y store x in e, then y sets b, releases
     * the upstream and errors, so a later onComplete is ignored.
     */
    @Override
    public final void c(Object value) {
        switch (a) {
            case 0:
                if (!b) {
                    if (e != null) {
                        b = true;
                        ((Of.b_2) d).cancel();
                        d = jb.d_2.CANCELLED;

                        ((Qa.q_2) c).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    } else {
                        e = value;
                    }
                }

                break;
            case 1:
                if (!b) {
                    try {
                        ((io.reactivex.functions.Consumer) d).accept(value);
                    } catch (Throwable ex) {
                        // A throwing Consumer disposes the upstream and ends the stream with that
                        // error; the value is never forwarded.
                        io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                        ((Ta.c_2) e).a();
                        onError(ex);
                        return;
                    }
                    ((Qa.j_2) c).c(value);
                }

                break;

            case 2:
                if (!b) {
                    if (e != null) {
                        b = true;
                        ((Ta.c_2) d).a();

                        ((Qa.g_2) c).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    } else {
                        e = value;
                    }
                }

                break;
            case 3:
                if (!b) {
                    if (e != null) {
                        b = true;
                        ((Ta.c_2) d).a();

                        ((Qa.q_2) c).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    } else {
                        e = value;
                    }
                }
                break;
            default:
                if (!b) {
                    Qa.j_2 observer = (Qa.j_2) c;
                    // The value is forwarded before the test, so the matching value is delivered:
                    // with values 1, 2, 3 and a test true for 2, downstream gets 1 and 2 and then
                    // onComplete, and 3 is dropped.
                    observer.c(value);

                    try {
                        if (!((b8.c_2) d).test(value)) {

                            return;
                        }
                    } catch (Throwable ex) {
                        io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                        ((Ta.c_2) e).a();
                        onError(ex);
                        return;
                    }
                    b = true;
                    ((Ta.c_2) e).a();
                    observer.onComplete();
                }
                break;

        }

    }

    /**
     * Only the first terminal signal reaches c; an error arriving after b is set goes to mb.a_2.y
     * instead.
     */
    @Override
    public final void onError(Throwable error) {
        switch (a) {
            case 0:

                if (b) {
                    mb.a_2.y(error);
                    return;
                }

                b = true;
                d = jb.d_2.CANCELLED;

                ((Qa.q_2) c).onError(error);
                break;
            case 1:

                if (b) {
                    mb.a_2.y(error);
                    return;
                }
                b = true;
                ((Qa.j_2) c).onError(error);
                break;

            case 2:

                if (b) {
                    mb.a_2.y(error);
                    return;
                }
                b = true;
                ((Qa.g_2) c).onError(error);

                break;
            case 3:

                if (b) {
                    mb.a_2.y(error);
                    return;
                }
                b = true;
                ((Qa.q_2) c).onError(error);


                break;
            default:
                if (!b) {
                    b = true;
                    ((Qa.j_2) c).onError(error);
                } else {
                    mb.a_2.y(error);
                }
                break;
        }

    }

    /**
     * Each kind completes at most once; the single-element kinds turn the stored value into
     * onSuccess, or report the empty case as their kind dictates.
     */
    @Override
    public final void onComplete() {
        switch (a) {
            case 0:
                if (!b) {
                    b = true;
                    d = jb.d_2.CANCELLED;

                    Object v = e;
                    // Clears e before signalling so the value is not kept after delivery.
                    e = null;
                    if (v == null) {
                        v = null;
                    }

                    Qa.q_2 observer = (Qa.q_2) c;

                    if (v != null) {
                        observer.onSuccess(v);
                    } else {
                        observer.onError(new NoSuchElementException());
                    }
                }
                break;
            case 1:
                if (!b) {
                    b = true;
                    ((Qa.j_2) c).onComplete();
                }
                break;
            case 2:

                if (!b) {
                    b = true;
                    Object v = e;
                    e = null;
                    Qa.g_2 observer = (Qa.g_2) c;
                    if (v == null) {
                        observer.onComplete();
                    } else {
                        observer.onSuccess(v);
                    }
                }
                break;
            case 3:
                if (!b) {
                    b = true;
                    Object v = e;
                    e = null;
                    if (v == null) {
                        v = null;
                    }

                    Qa.q_2 observer = (Qa.q_2) c;

                    if (v != null) {
                        observer.onSuccess(v);
                    } else {
                        observer.onError(new NoSuchElementException());
                    }
                }
                break;
            default:
                if (!b) {
                    b = true;
                    ((Qa.j_2) c).onComplete();
                }

                break;
        }
    }

    /**
     * Leaves d and e null; r_2 uses this form for kind 0, whose d is filled later by e.
     */
    public q_2(Object observer, int kind) {
        this.a = kind;
        this.c = observer;
    }

}
