/*
 * Cancels a task posted through the main dispatcher: cancel() removes any still-pending posts of
 * that task from the dispatcher's main handler, so the task does not run.
 */
package app.choreographer;

import coroutines.Cancellable;
import coroutines.PostedTask;

public final class CallbackCanceller implements Cancellable {

    public final MainDispatcher handler;
    public final PostedTask task;

    public CallbackCanceller(MainDispatcher handler, PostedTask task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void cancel() {
        handler.mainHandler.removeCallbacks(task);
    }
}
