// Stand-in for the Wearable DataApi (the watch link stand-in, r): the phone's putDataItem stores the
// item and tells the watch's data listeners; the watch reads items and their assets back.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.WearStatus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class e {
    /** DataApi.DataListener: a(events) onDataChanged. */
    public interface a {
        void a(g dataEvents);
    }

    /** DataApi.GetFdForAssetResult: c() getInputStream. */
    public static final class b implements com.google.android.gms.common.api.f {
        private final byte[] data;

        b(byte[] data) {
            this.data = data;
        }

        public InputStream c() {
            return data == null ? null : new ByteArrayInputStream(data);
        }
    }

    /** DataApi.DataItemResult */
    public static final class DataItemResult implements com.google.android.gms.common.api.f {
        public final WearStatus status;

        DataItemResult(WearStatus status) {
            this.status = status;
        }
    }

    e() {
    }

    /** addListener(client, listener) */
    public void a(com.google.android.gms.common.api.c client, a listener) {
        synchronized (r.class) {
            r.watchDataListeners.add(listener);
        }
    }

    /** removeListener(client, listener) */
    public void b(com.google.android.gms.common.api.c client, a listener) {
        synchronized (r.class) {
            r.watchDataListeners.remove(listener);
        }
    }

    /** getDataItems(client, uri) */
    public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client, Uri uri) {
        List<h> items = new ArrayList<>();
        synchronized (r.class) {
            // Only an item stored under exactly this URI is returned, whereas the real API matches
            // a URI without a host against items with that path on every node.
            if (r.dataItems.containsKey(uri)) items.add(r.dataItems.get(uri));
        }
        return new com.google.android.gms.common.api.d(new j(items));
    }

    /** getFdForAsset(client, asset) */
    public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client, Asset asset) {
        Asset stored;
        synchronized (r.class) {
            stored = r.assets.get(asset.getDigest());
        }
        return new com.google.android.gms.common.api.d(new b((stored == null ? asset : stored).zza() /* its bytes */));
    }

    /** putDataItem(client, request): the item goes to the watch's data listeners. */
    public com.google.android.gms.common.api.d a(com.google.android.gms.common.api.c client, PutDataRequest request) {
        final h item;
        synchronized (r.class) {
            Uri uri = new Uri.Builder().scheme("wear").authority(r.PHONE).path(request.getUri().getPath()).build();
            Map<String, String> refs = new java.util.HashMap<>();
            for (Map.Entry<String, Asset> asset : request.getAssets().entrySet()) {
                String ref = uri + "#" + asset.getKey();
                r.assets.put(ref, asset.getValue());
                refs.put(asset.getKey(), ref);
            }
            item = new h(uri, request.getData(), refs);
            r.dataItems.put(uri, item);
        }
        r.onWatch(new Runnable() {
            public void run() {
                List<a> listeners;
                synchronized (r.class) {
                    listeners = new ArrayList<>(r.watchDataListeners);
                }
                for (a listener : listeners) listener.a(new g(Collections.singletonList(new f(item))));
            }
        });
        return new com.google.android.gms.common.api.d(new DataItemResult(new WearStatus(0, "SUCCESS")));
    }
}
