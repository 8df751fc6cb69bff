// Stand-in for the Wearable MessageApi (the watch link stand-in, r): a(client, node, path, data) is
// sendMessage; a message to the phone goes to its listener service, one to the watch to the watch's
// listeners.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.WearStatus;

public final class m {
    /** MessageApi.MessageListener: a(event) onMessageReceived. */
    public interface a {
        void a(n messageEvent);
    }

    /** MessageApi.SendMessageResult: b() getStatus. */
    public static final class b implements com.google.android.gms.common.api.f {
        private final WearStatus status;

        b(WearStatus status) {
            this.status = status;
        }

        public WearStatus b() {
            return status;
        }
    }

    m() {
    }

    public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client, String nodeId, String path, byte[] data) {
        final Context context = client.context;
        final WearableListenerService phone = r.phone(context);
        int code = 4000; // TARGET_NODE_NOT_CONNECTED
        if (r.PHONE.equals(nodeId) && phone != null) {
            final n event = new n(r.WATCH, path, data);
            // the sender has its send result before the phone can answer, as over a real link
            r.onWatch(new Runnable() {
                public void run() {
                    new android.os.Handler(phone.getLooper()).post(new Runnable() {
                        public void run() {
                            phone.onMessageReceived(event);
                        }
                    });
                }
            });
            code = 0;
        } else if (r.WATCH.equals(nodeId)) {
            final n event = new n(r.PHONE, path, data);
            r.onWatch(new Runnable() {
                public void run() {
                    synchronized (r.class) {
                        for (a listener : new java.util.ArrayList<>(r.watchMessageListeners)) listener.a(event);
                    }
                }
            });
            code = 0;
        }
        return new com.google.android.gms.common.api.d(new b(new WearStatus(code, code == 0 ? "SUCCESS" : "TARGET_NODE_NOT_CONNECTED")));
    }

    /** addListener(client, listener) */
    public void a(com.google.android.gms.common.api.c client, a listener) {
        synchronized (r.class) {
            r.watchMessageListeners.add(listener);
        }
    }

    /** removeListener(client, listener) */
    public void b(com.google.android.gms.common.api.c client, a listener) {
        synchronized (r.class) {
            r.watchMessageListeners.remove(listener);
        }
    }
}
