// Stand-in for Play services' PendingResult (the watch link stand-in, com.google.android.gms.wearable.r):
// the result is known when the call is made; a callback gets it on the main thread, as the real one
// does on the client's looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class d {
    private final f result;

    public d(f result) {
        this.result = result;
    }

    /** await() */
    public final f a() {
        return result;
    }

    /** setResultCallback(callback) */
    public final void a(final g callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.a(result);
            }
        });
    }
}
