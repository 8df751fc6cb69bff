/*
 * Continuation state that holds the resume value, a label and a state holder for a suspend call
 * into AppUtils.awaitFirstValid.
 */
package menu;

import app.util2.AppUtils;

import coroutines3.ResumableContinuation;

import state.StateHolder;

import continuations.Continuation2;

public final class SuspendCallState extends Continuation2 {
    public Object result;
    public int label;
    public StateHolder state;

    public SuspendCallState(ResumableContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering awaitFirstValid with this state.
        this.label |= Integer.MIN_VALUE;
        return AppUtils.awaitFirstValid(null, this);
    }
}
