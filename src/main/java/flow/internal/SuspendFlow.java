/*
 * A coroutine scope that also exposes its context, a suspension point, resumption with a value and
 * continuation interception, all untyped.
 */
package flow.internal;

import app.continuation.CoroutineScope;

import coroutines3.ResumableContinuation;

public interface SuspendFlow extends CoroutineScope {
    Object getContext();

    Object suspendPoint();

    Object resumeWithValue(Object r, ResumableContinuation continuation);

    Object intercept(ResumableContinuation continuation);
}
