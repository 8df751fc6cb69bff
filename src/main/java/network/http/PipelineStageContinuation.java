/*
 * Continuation for HandlerPipeline.processStage: on resume it stores the value and re-enters
 * processStage, passing itself.
 */
package network.http;

import java.util.Iterator;

import coroutines.Continuation2;

public final class PipelineStageContinuation extends Continuation2 {
    public Throwable failure;
    public Iterator iterator;
    public Object result;
    public int label;
    public final HandlerPipeline owner;

    public PipelineStageContinuation(HandlerPipeline owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // OR-ing Integer.MIN_VALUE below sets only the sign bit and keeps the low bits, so label 2
        // becomes 0x80000002.
        this.result = result;
        // Flags the state machine as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Whatever processStage returns goes straight back to the resumer.
        return HandlerPipeline.processStage(this.owner, null, this);
    }
}
