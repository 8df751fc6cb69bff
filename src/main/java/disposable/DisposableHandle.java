/*
 * The action is held in an AtomicReference that dispose empties, and isDisposed reports whether it
 * is empty.
 */
package disposable;

import java.util.concurrent.atomic.AtomicReference;

import callbacks2.Action;
import io.reactivex.disposables.Disposable;

/**
 * A sheet entry's pending action: disposing the handle runs the action once.
 */
public final class DisposableHandle implements Disposable {
    private final AtomicReference<Action> action;

    public DisposableHandle(Action action) {
        this.action = new AtomicReference<>(action);
    }

    @Override
    public void dispose() {
        // With getAndSet, only one of several concurrent dispose calls gets the action, so it runs
        // at most once.
        Action pending = action.getAndSet(null);
        if (pending != null) {
            pending.call();
        }
    }

    @Override
    public boolean isDisposed() {
        return action.get() == null;
    }
}
