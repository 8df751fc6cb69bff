/*
 * A single-method callback in suspending-function form. It takes an input plus a continuation and
 * returns an untyped result.
 */
package flow.internal;

import continuations.Continuation2;

public interface SuspendAction {
    Object invoke(Object input, Continuation2 continuation);
}
