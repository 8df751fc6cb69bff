package com.google.firebase.messaging;

import androidx.collection.ArrayMap;

/** Firebase messaging's request deduplicator (R8's j_2): its pending requests by key (b). */
public final class j_2 {
    public final ArrayMap<String, Object> b = new ArrayMap<>();
}
