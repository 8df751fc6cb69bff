/*
 * Keeps at most one pending main-thread timer per user id and calls back with that id when the
 * timer fires. Starting a timer for an id replaces any earlier one. Cancelling removes it from
 * both the map and the handler queue.
 */
package net.zalmevex.android.service.websocket;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Reports a member whose requested location did not arrive within the timeout. */
final class LocationRequestTimeout {
    interface Callback {
        void onTimeout(String userId);
    }

    private final long timeoutMillis;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    LocationRequestTimeout(long timeoutMillis, Callback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    synchronized void startTimeout(final String userId) {
        cancelTimeout(userId);
        Runnable timeout = new Runnable() {
            @Override public void run() {
                // The entry is removed before the callback, so the callback finds no pending timer
                // for its id. The callback runs outside the lock, so other threads' start and
                // cancel calls don't wait on it.
                synchronized (LocationRequestTimeout.this) {
                    pending.remove(userId);
                }
                callback.onTimeout(userId);
            }
        };
        pending.put(userId, timeout);
        handler.postDelayed(timeout, timeoutMillis);
    }

    synchronized void cancelTimeout(String userId) {
        Runnable timeout = pending.remove(userId);
        if (timeout != null) handler.removeCallbacks(timeout);
    }

    synchronized void cancelAll() {
        for (Runnable timeout : pending.values()) handler.removeCallbacks(timeout);
        pending.clear();
    }
}
