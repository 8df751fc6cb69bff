// Stand-in for Play services' Status as the watch link stand-in (com.google.android.gms.wearable.r)
// hands it out: i is the status code (0 = success), j its message.
package com.google.android.gms.common.api;

public final class WearStatus {
    public final int i;
    public final String j;

    public WearStatus(int code, String message) {
        this.i = code;
        this.j = message;
    }

    /** isSuccess() */
    public boolean a() {
        return i == 0;
    }
}
