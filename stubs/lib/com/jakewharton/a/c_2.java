// Stand-in for RxRelay 2's ReplayRelay (com.jakewharton.rxrelay2, not served), under the obfuscated
// name the support-era live-location service uses: a() creates one; a subscriber gets the values
// accepted before it subscribed, then the new ones (the service queues its messages until the socket opens).
package com.jakewharton.a;

import io.reactivex.subjects.ReplaySubject;

public final class c_2<T> extends b_2<T> {
    private c_2() {
        super(ReplaySubject.<T>create());
    }

    public static <T> c_2<T> a() {
        return new c_2<>();
    }
}
