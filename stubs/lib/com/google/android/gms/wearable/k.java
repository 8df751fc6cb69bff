// Stand-in for a Wearable DataMap as the watch app reads it (the watch link stand-in, r): a(key)
// getDouble, b(key) getString, c(key) getAsset, on the real DataMap.
package com.google.android.gms.wearable;

public final class k {
    private final DataMap map;

    k(DataMap map) {
        this.map = map;
    }

    public double a(String key) {
        return map.getDouble(key);
    }

    public String b(String key) {
        return map.getString(key);
    }

    public Asset c(String key) {
        return map.getAsset(key);
    }
}
