// Stand-in for a Wearable DataItem as the watch link stand-in (r) stores it: b() getUri; its assets
// are references into the link's asset store.
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class h implements DataItem {
    private final Uri uri;
    private byte[] data;
    private final Map<String, String> assetRefs;

    h(Uri uri, byte[] data, Map<String, String> assetRefs) {
        this.uri = uri;
        this.data = data;
        this.assetRefs = assetRefs;
    }

    public Uri b() {
        return uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public DataItem setData(byte[] data) {
        this.data = data;
        return this;
    }

    @Override
    public Map<String, DataItemAsset> getAssets() {
        Map<String, DataItemAsset> assets = new HashMap<>();
        for (final Map.Entry<String, String> ref : assetRefs.entrySet()) {
            assets.put(ref.getKey(), new DataItemAsset() {
                public String getId() {
                    return ref.getValue();
                }

                public String getDataItemKey() {
                    return ref.getKey();
                }

                public DataItemAsset freeze() {
                    return this;
                }

                public boolean isDataValid() {
                    return true;
                }
            });
        }
        return assets;
    }

    @Override
    public DataItem freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
