/*
 * Process-wide singleton that posts Runnables to the main looper through a Handler that its
 * ExecutorWithHandler creates on first use.
 */
package app.threading;

import S2.d_2;

import app.core.util2.b_2;

import android.os.Looper;

public final class MainThreadExecutor extends b_2 {
    public static volatile MainThreadExecutor instance = null;
    public static final d_2 threadFactory = new d_2(1);
    public final ExecutorWithHandler handlerExecutor = new ExecutorWithHandler();

    public static MainThreadExecutor getInstance() {
        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside the lock stops two racing threads from each making an instance.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
            return instance;
        }
    }

    public void postToMainThread(Runnable command) {
        ExecutorWithHandler executor = this.handlerExecutor;
        // Same double check, on the executor's own lock, so the handler is built once, on the
        // first post.
        if (executor.mainHandler == null) {
            Object lock = executor.lock;
            synchronized (lock) {
                if (executor.mainHandler == null) {
                    executor.mainHandler = ExecutorWithHandler.createHandler(Looper.getMainLooper());
                }
            }
        }
        executor.mainHandler.post(command);
    }
}
