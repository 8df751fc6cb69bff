// Stand-in for a Wearable Node (the watch link stand-in, r): a() getId, b() isNearby; the phone reads it
// through the real Node interface.
package com.google.android.gms.wearable;

public final class o implements Node {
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

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return id;
    }

    @Override
    public boolean isNearby() {
        return true;
    }
}
