/*
 * Continuation frame holding a session, a request and the last resume value; each resumption
 * re-enters ContextUtils.runInScope with this frame.
 */
package engine;

import app.util5.ContextUtils;

import network.request.HttpRequestData;

import coroutines3.ResumableContinuation;

import continuation.ContinuationFrame;

public final class SuspendingCall extends ContinuationFrame {
    public Session session;
    public HttpRequestData request;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, making state negative while its lower
        // bits stay intact.
        this.state |= Integer.MIN_VALUE;
        return ContextUtils.runInScope(null, null, this);
    }

    public SuspendingCall(ResumableContinuation resumableContinuation) {
        super(resumableContinuation);
    }
}
