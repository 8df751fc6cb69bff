package net.zalmevex.android;

import android.os.Handler;
import android.os.Looper;

/** Calls its callback on the main thread once the time given to start has passed, unless cancelled. */
public class TimeoutTask implements Runnable {

    public interface TimeoutCallback {
        void onTimeout();
    }

    private final TimeoutCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimeoutTask(final TimeoutCallback callback) {
        this.callback = callback;
    }

    public TimeoutTask start(final long timeoutMillis) {
        handler.postDelayed(this, timeoutMillis);
        return this;
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        callback.onTimeout();
    }
}
