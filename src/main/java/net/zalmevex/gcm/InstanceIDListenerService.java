/*
 * Restarts registration without forcing whenever the token is refreshed, so only a changed token
 * is sent.
 */
package net.zalmevex.gcm;

public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {
    @Override
    public final void onTokenRefresh() {
        GcmRegistrationIntentService.start(this, false);
    }
}
