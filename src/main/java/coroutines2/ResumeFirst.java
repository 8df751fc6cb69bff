/*
 * Stores the resume label, the last result and the saved locals of a suspending call, and on
 * resumption feeds the result back into that call.
 */
package coroutines2;

import kotlin.coroutines.CoroutineContext;

import network.request.HttpRequestData;

// Continuation state of SuspendingWorker.handleRequest.
public final class ResumeFirst extends vb.c_2 {
    public SuspendingWorker owner;
    public Object result;
    public int label;
    public HttpRequestData source;
    public CoroutineContext context;
    public final SuspendingWorker outer;

    public ResumeFirst(SuspendingWorker suspendingWorker, vb.c_2 continuation) {
        super(continuation);
        this.outer = suspendingWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Per the Kotlin coroutine convention, the sign bit of label marks this frame as a
        // resumption; handleRequest is re-entered with this frame and a null request.
        this.label |= Integer.MIN_VALUE;
        return this.outer.handleRequest(null, this);
    }
}
