/*
 * Continuation for HandlerPipeline.finishPipeline: on resume it stores the value and re-enters
 * finishPipeline, passing itself.
 */
package network.http;

import java.util.Iterator;

import api.ApiCall;
import coroutines.Continuation2;

public final class PipelineFinishContinuation extends Continuation2 {
    public ApiCall calls;
    public Iterator iterator;
    public Object result;
    public int label;
    public final HandlerPipeline owner;

    public PipelineFinishContinuation(HandlerPipeline owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The value is stored on the object handed back to finishPipeline; OR-ing
        // Integer.MIN_VALUE sets only the sign bit, so label 1 becomes 0x80000001.
        this.result = result;
        // Flags the state machine as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Whatever finishPipeline returns goes straight back to the resumer.
        return HandlerPipeline.finishPipeline(this.owner, null, this);
    }
}
