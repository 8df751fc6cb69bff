// Stand-in for Play services' ConnectionResult under the name the watch link's callers use (the watch
// link stand-in, r): code 0 is success.
package com.google.android.gms.common;

public class a_2 {
    public final int code;

    public a_2(int code) {
        this.code = code;
    }

    /** isSuccess() */
    public final boolean b() {
        return code == 0;
    }
}
