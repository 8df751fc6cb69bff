// Stand-in for a Wearable Node (the watch link stand-in, r): a() getId, b() isNearby.
package com.google.android.gms.wearable;

public final class o {
    private final String id;

    o(String id) {
        this.id = id;
    }

    public String a() {
        return id;
    }

    public boolean b() {
        return true;
    }
}
