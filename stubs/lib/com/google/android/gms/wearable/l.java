// Stand-in for a Wearable DataMapItem (the watch link stand-in, r): field a is the item's map, read
// with the real DataMapItem.
package com.google.android.gms.wearable;

public final class l {
    public final k a;

    public l(h item) {
        this.a = new k(DataMapItem.fromDataItem(item).getDataMap());
    }
}
