// Stand-in for a Wearable DataEventBuffer (the watch link stand-in, r): the changed items' events.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public final class g implements Iterable<f> {
    private final List<f> events;

    g(List<f> events) {
        this.events = events;
    }

    @Override
    public Iterator<f> iterator() {
        return events.iterator();
    }
}
