// Stand-in for Play services' GoogleApiClient under the name the phone's listener uses (the watch link
// stand-in, com.google.android.gms.wearable.r): a(unit) is blockingConnect, always successful.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class c_2 extends c {
    /** GoogleApiClient.Builder: a(api) addApi, b() build. */
    public static class a_2 extends c.a {
        public a_2(Context context) {
            super(context);
        }

        @Override
        public a_2 a(Object api) {
            super.a(api);
            return this;
        }

        @Override
        public c_2 b() {
            return new c_2(context);
        }
    }

    c_2(Context context) {
        super(context, new ArrayList<c.b>());
    }

    /** blockingConnect(timeout, unit) */
    public final com.google.android.gms.common.a_2 a(TimeUnit unit) {
        b();
        return new com.google.android.gms.common.a_2(0);
    }
}
