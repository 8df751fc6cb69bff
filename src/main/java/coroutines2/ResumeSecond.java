/*
 * Stores the resume label, the last result and the saved request, session and context of a
 * suspending call, and on resumption feeds the result back into it.
 */
package coroutines2;

import calendar.CalendarEntry;

import kotlin.coroutines.CoroutineContext;

import network.request.HttpRequestData;

// Continuation state of SuspendingWorker.handleEntryRequest.
public final class ResumeSecond extends vb.c_2 {
    public SuspendingWorker owner;
    public Object result;
    public int label;
    public HttpRequestData source;
    public CalendarEntry session;
    public CoroutineContext context;
    public final SuspendingWorker outer;

    public ResumeSecond(SuspendingWorker suspendingWorker, vb.c_2 continuation) {
        super(continuation);
        this.outer = suspendingWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Per the Kotlin coroutine convention, setting the sign bit of label marks a resumption;
        // handleEntryRequest is re-entered with this frame and four null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.outer.handleEntryRequest(null, null, null, null, this);
    }
}
