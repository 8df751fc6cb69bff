/*
 * Bound service that creates one AccountAuthenticator in onCreate and hands that authenticator's
 * binder to each client that binds. Android runs onCreate before onBind, so the field is set
 * before onBind reads it.
 */
package net.zalmevex.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.a.a_2;

public class AuthenticationService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        a_2.a("SampleSyncAdapter Authentication Service started.");
        // Create a new authenticator object
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        a_2.a("SampleSyncAdapter Authentication Service stopped.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        a_2.a("getBinder()...  returning the AccountAuthenticator binder for intent %s",
                intent);
        return (authenticator.getIBinder());
    }

}
