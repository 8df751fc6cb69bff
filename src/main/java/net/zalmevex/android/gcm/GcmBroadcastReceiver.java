/*
 * Broadcast receiver that routes each push intent by one extra key, either to a new PushReceiver
 * or to a new c_2 instance, and passes the same context and intent through unchanged.
 */
package net.zalmevex.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.localytics.android.PushReceiver;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        // Localytics pushes carry an "ll" extra; everything else goes to GCM.
        if (intent.getExtras().containsKey("ll")) {
            new PushReceiver().onReceive(context, intent);
        } else {
            new com.google.android.gms.gcm.c_2().onReceive(context, intent);
        }
    }
}
