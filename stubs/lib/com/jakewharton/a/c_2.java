// Stand-in for RxRelay 2's PublishRelay (com.jakewharton.rxrelay2, not served), under the obfuscated
// name the support-era live-location service uses: a() creates one; values go to the current subscribers.
package com.jakewharton.a;

public final class c_2<T> extends b_2<T> {
    public static <T> c_2<T> a() {
        return new c_2<>();
    }
}
