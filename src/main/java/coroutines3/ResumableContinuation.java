/*
 * Callback contract that exposes its coroutine context and accepts a resume result.
 */
package coroutines3;

import kotlin.coroutines.CoroutineContext;

public interface ResumableContinuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
