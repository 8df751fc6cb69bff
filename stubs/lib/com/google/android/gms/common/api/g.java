// Stand-in for Play services' ResultCallback (the watch link stand-in, com.google.android.gms.wearable.r).
package com.google.android.gms.common.api;

public interface g {
    /** onResult(result) */
    void a(f result);
}
