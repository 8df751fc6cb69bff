/*
 * Continuation for a suspending call in Holder: when resumed, it stores the incoming result and
 * re-enters Holder.resume, passing itself as the continuation.
 */
package app.writer;

import java.util.LinkedHashMap;

import numeric.State;

import coroutines.BaseContinuation;
import coroutines.Continuation2;

import session.Holder;

public final class SuspendContinuation extends Continuation2 {
    public State cache;
    public Holder holder;
    public LinkedHashMap key;
    public String state;
    public Object result;
    public int label;
    public final Holder owner;

    public SuspendContinuation(Holder holder, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = holder;
    }

    @Override // coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set and the low bits keep their value. For example, label 1 becomes
        // 0x80000001, which reads as a negative int.
        this.label |= Integer.MIN_VALUE;
        Holder holder = this.owner;
        return Holder.resume(holder, null, this);
    }
}
