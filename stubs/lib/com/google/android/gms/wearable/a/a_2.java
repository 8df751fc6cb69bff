// Stand-in for a Wearable GetCapabilityResult (the watch link stand-in, r): a() getCapability,
// b() getStatus.
package com.google.android.gms.wearable.a;

import com.google.android.gms.common.api.WearStatus;
import com.google.android.gms.wearable.b;

public final class a_2 implements com.google.android.gms.common.api.f {
    private final b capability;

    public a_2(b capability) {
        this.capability = capability;
    }

    public b a() {
        return capability;
    }

    public WearStatus b() {
        return new WearStatus(0, "SUCCESS");
    }
}
