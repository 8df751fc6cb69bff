// Stand-in for a Wearable CapabilityInfo (the watch link stand-in, r): b() getNodes.
package com.google.android.gms.wearable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class b {
    final String name;
    private final Set<o> nodes;

    b(String name, List<o> nodes) {
        this.name = name;
        this.nodes = new LinkedHashSet<>(nodes);
    }

    public Set<o> b() {
        return nodes;
    }
}
