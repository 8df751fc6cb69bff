/*
 * Coroutine block that takes a Throwable and hands it to ag.d_2.c.p with the message "Failed to
 * update consistency", then completes with Unit. invoke builds a fresh handler on each call,
 * stores the throwable in error and runs invokeSuspend at once.
 */
package app.feature2;

import kotlin.Unit;

public final class ConsistencyErrorHandler extends vb.i_2 implements Cb.n_2 {
    public Throwable error;

    public ConsistencyErrorHandler(int i, tb.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object throwable, Object continuation) {
        ConsistencyErrorHandler consistencyErrorHandler = new ConsistencyErrorHandler(3, (tb.c_2) continuation);
        consistencyErrorHandler.error = (Throwable) throwable;
        return consistencyErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ub.a_2 coroutineSingletons = ub.a_2.COROUTINE_SUSPENDED;
        a5.m.x(obj);
        ag.d_2.c.p(this.error, "Failed to update consistency", new Object[0]);
        return Unit.INSTANCE;
    }
}
