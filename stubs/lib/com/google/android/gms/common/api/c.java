// Stand-in for Play services' GoogleApiClient on the watch (the watch link stand-in,
// com.google.android.gms.wearable.r): connecting always succeeds and reports onConnected on the
// main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** GoogleApiClient.ConnectionCallbacks: a(Bundle) onConnected, a(int) onConnectionSuspended. */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** GoogleApiClient.OnConnectionFailedListener */
    public interface OnConnectionFailedListener {
        void a(com.google.android.gms.common.a_2 result);
    }

    /** GoogleApiClient.Builder: a(api) addApi, a(callbacks) addConnectionCallbacks, b() build. */
    public static class a {
        final Context context;
        final List<b> callbacks = new ArrayList<>();

        public a(Context context) {
            this.context = context;
        }

        public a a(Object api) {
            return this;
        }

        public final a a(b connectionCallbacks) {
            callbacks.add(connectionCallbacks);
            return this;
        }

        /**
         * The listener is not kept, so it is never called, whereas the real builder registers it.
         */
        public final a a(OnConnectionFailedListener failedListener) {
            return this;
        }

        public c b() {
            return new c(context, callbacks);
        }
    }

    public final Context context;
    private final List<b> callbacks;
    private boolean connected;

    protected c(Context context, List<b> callbacks) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callbacks = callbacks;
    }

    /** connect() */
    public final void b() {
        connected = true;
        // A connect while already connected posts onConnected again; the real client ignores such
        // a call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (connected) {
                    for (b callback : new ArrayList<>(callbacks)) {
                        callback.a((Bundle) null);
                    }
                }
            }
        });
    }

    /** disconnect() */
    public final void c() {
        connected = false;
    }

    /** reconnect() */
    public final void d() {
        c();
        b();
    }

    /** isConnected() */
    public final boolean e() {
        return connected;
    }

    /** isConnecting(): the stand-in connects at once. */
    public final boolean f() {
        return false;
    }
}
