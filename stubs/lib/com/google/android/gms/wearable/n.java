// Stand-in for a Wearable MessageEvent as the watch link stand-in (r) delivers it: a() path, b() data;
// the phone's listener reads it through the real MessageEvent interface.
package com.google.android.gms.wearable;

public final class n implements MessageEvent {
    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    n(String sourceNodeId, String path, byte[] data) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    public String a() {
        return path;
    }

    public byte[] b() {
        return data;
    }

    @Override
    public int getRequestId() {
        return 0;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getSourceNodeId() {
        return sourceNodeId;
    }
}
