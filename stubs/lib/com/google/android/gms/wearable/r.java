// Stand-in for the Wearable API and the watch it reaches (play-services-wearable's Wearable under the
// name the watch app uses). No watch or Play services can be had here, so this link carries, in one
// process, the watch app's messages to the phone's WearableListenerService (the service of this package
// that handles com.google.android.gms.wearable.MESSAGE_RECEIVED for wear: URIs, created here as the system would, and
// called on its own looper) and the phone's replies and data items back to the watch's listeners (on
// the main thread).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class r {
    /** DataApi */
    public static final e a = new e();
    /** CapabilityApi */
    public static final CapabilityApiLink b = new CapabilityApiLink();
    /** MessageApi */
    public static final m c = new m();
    /** NodeApi */
    public static final NodeApiLink d = new NodeApiLink();
    /** Wearable.API */
    public static final Object l = "Wearable.API";

    static final String PHONE = "phone";
    static final String WATCH = "watch";

    static final List<m.a> watchMessageListeners = new ArrayList<>();
    static final List<e.a> watchDataListeners = new ArrayList<>();
    static final Map<Uri, h> dataItems = new LinkedHashMap<>();
    static final Map<String, Asset> assets = new LinkedHashMap<>();
    static WearableListenerService phone;

    private r() {
    }

    /** The phone's listener service, created on first use; null when the package has none. */
    static synchronized WearableListenerService phone(Context context) {
        if (phone == null) {
            Intent intent = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://" + WATCH + "/")).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                try {
                    Class<?> type = Class.forName(info.serviceInfo.name);
                    if (!WearableListenerService.class.isAssignableFrom(type)) continue;
                    WearableListenerService service = (WearableListenerService) type.getDeclaredConstructor().newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(service, context.getApplicationContext());
                    service.onCreate();
                    phone = service;
                    break;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can't start " + info.serviceInfo.name, e);
                }
            }
        }
        return phone;
    }

    /** Forgets the phone's service, the watch's listeners and the data items (a new pairing). */
    public static synchronized void reset() {
        if (phone != null) phone.onDestroy();
        phone = null;
        watchMessageListeners.clear();
        watchDataListeners.clear();
        dataItems.clear();
        assets.clear();
    }

    static void onWatch(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** CapabilityApi: a(client, name) getCapability; the phone is the one node, when it has a listener. */
    public static final class CapabilityApiLink {
        public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client, String capability) {
            List<o> nodes = new ArrayList<>();
            if (phone(client.context) != null) nodes.add(new o(PHONE));
            return new com.google.android.gms.common.api.d(new com.google.android.gms.wearable.a.a_2(new b(capability, nodes)));
        }
    }

    /** NodeApi as the phone calls it: a(client) getConnectedNodes; the watch is the phone's one connected node. */
    public static final class NodeApiLink {
        public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client) {
            return new com.google.android.gms.common.api.d(new ConnectedNodes());
        }
    }

    /** NodeApi.GetConnectedNodesResult, read through the real interface. */
    static final class ConnectedNodes implements com.google.android.gms.common.api.f, NodeApi.GetConnectedNodesResult {
        public List<Node> getNodes() {
            return java.util.Collections.<Node>singletonList(new o(WATCH));
        }

        public com.google.android.gms.common.api.Status getStatus() {
            return new com.google.android.gms.common.api.Status(0);
        }
    }
}
