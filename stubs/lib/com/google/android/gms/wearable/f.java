// Stand-in for a Wearable DataEvent (the watch link stand-in, r): b() getDataItem.
package com.google.android.gms.wearable;

public final class f {
    private final h item;

    f(h item) {
        this.item = item;
    }

    public h b() {
        return item;
    }
}
