/*
 * Coroutine that wraps a caller's continuation and passes its completion back to that
 * continuation. It reports itself as scoped, and it exposes the wrapped continuation as its caller
 * frame when that continuation is a stack frame. resumeCancellable resumes through the intercepted
 * continuation, while resumeDirect resumes the wrapped one in place.
 */
package coroutines;

import app.continuation.AbstractCoroutine;
import app.continuation.CoroutineBuilder;

import coroutines3.ResumableContinuation;
import coroutines4.CoroutineIntrinsicsKt;

import frames.CoroutineStackFrame;

import kotlin.coroutines.CoroutineContext;

public class CallerFrameContinuation extends AbstractCoroutine implements CoroutineStackFrame {
    public final ResumableContinuation continuation;

    public CallerFrameContinuation(CoroutineContext coroutineContext, ResumableContinuation resumableContinuation) {
        super(coroutineContext, true, true);
        this.continuation = resumableContinuation;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        ResumableContinuation resumableContinuation = this.continuation;
        if (resumableContinuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) resumableContinuation;
        }
        // Null ends the caller-frame chain when the wrapped continuation is not a frame.
        return null;
    }

    @Override
    public void resumeCancellable(Object obj) {
        // interceptedOrSelf returns the continuation itself when there is no interceptor, so
        // resumption still happens without a dispatcher.
        ResumableContinuation intercepted = CoroutineIntrinsicsKt.interceptedOrSelf(this.continuation);
        ViewTranslationUtils.resumeCancellableWith(CoroutineBuilder.recoverResult(obj), intercepted);
    }

    @Override
    public void resumeDirect(Object obj) {
        // Resumes on the current thread with no interception, unlike resumeCancellable.
        this.continuation.resumeWith(CoroutineBuilder.recoverResult(obj));
    }
}
