/*
 * Class whose b() asks the account refresher to refresh the GCM token, using the refresher
 * injected in onCreate.
 */
package net.zalmevex.android.gcm;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.service.AccountRefresher;

public class GCMInstanceIDListenerService extends com.google.android.gms.iid.b_2 {

    @Inject AccountRefresher refresher;

    @Override public void onCreate() {
        super.onCreate();
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override public final void b() {
        refresher.refreshGcmToken();
    }
}
