// Stand-in for the watch app's WearableListenerService (play-services-wearable under the name the watch
// uses; the watch link stand-in, r): a Service that the link would bind; its no-argument hooks a(), b()
// and c() are the peer-change callbacks, which the link never raises (the phone stays paired).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class s extends Service implements m.a, e.a {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
