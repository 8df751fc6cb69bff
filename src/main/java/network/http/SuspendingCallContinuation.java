/*
 * Continuation for PipelineStage.execute: on resume it stores the value and calls execute again on
 * its owner, passing itself.
 */
package network.http;

import coroutines.Continuation2;

public final class SuspendingCallContinuation extends Continuation2 {
    public PipelineStage stage;
    public Object value;
    public int label;
    public final PipelineStage owner;

    public SuspendingCallContinuation(PipelineStage owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flags the state machine as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
