// Stand-in for a Wearable DataItemBuffer (the watch link stand-in, r): c() getCount, a(i) get,
// a() release.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

public final class j implements com.google.android.gms.common.api.f {
    private final List<h> items;

    j(List<h> items) {
        this.items = new ArrayList<>(items);
    }

    public int c() {
        return items.size();
    }

    public h a(int index) {
        return items.get(index);
    }

    public void a() {
        items.clear();
    }
}
