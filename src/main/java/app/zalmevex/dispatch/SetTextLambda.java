/*
 * A coroutine body that copies a BillingState's text into a Compose MutableState once, and returns
 * Unit without ever suspending.
 */
package app.zalmevex.dispatch;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.state.BillingState;

public final class SetTextLambda extends SuspendLambda implements Function2 {
    
    public final BillingState source;
    public final androidx.compose.runtime.MutableState target;

    public SetTextLambda(androidx.compose.runtime.MutableState target, BillingState source, Continuation completion) {
        super(2, completion);
        this.target = target;
        this.source = source;
    }

    @Override
    public Continuation create(Object obj, Continuation completion) {
        return new SetTextLambda(target, source, completion);
    }

    @Override
    public Object invoke(Object obj, Object completion) {
        // The first argument is cast to CoroutineScope, so any other type throws ClassCastException.
        return ((SetTextLambda) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a5.m.x(obj);
        // The text is read when the body runs, not when the lambda is built.
        String str = source.text;

        androidx.compose.runtime.MutableState state = target;
        state.setValue(str);

        return Unit.INSTANCE;
    }
}
