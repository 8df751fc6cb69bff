// Stand-in for Firebase Authentication's string check (firebase-auth is not served): zzc, whether a key is null or empty.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzae {
    public static boolean zzc(String value) {
        return value == null || value.isEmpty();
    }
}
