/*
 * Wraps a RegistrationCallback for GCM authentication. On success or failure it first clears
 * gcmAuthPending and sets gcmAuthorized on the application, then forwards to the wrapped callback,
 * so that callback already sees the updated isGcmReady. Only on success does it then start
 * GcmRegistrationIntentService with true.
 */
package net.zalmevex;

import android.support.annotation.NonNull;

import d.a.a_2;

import net.zalmevex.api.FamilonetException;
import net.zalmevex.authenticator.AuthenticateTask;
import net.zalmevex.gcm.GcmRegistrationIntentService;

public final class GcmAuthCallback implements AuthenticateTask.RegistrationCallback {

    final FamilonetApplication application;
    final AuthenticateTask.RegistrationCallback callback;

    public GcmAuthCallback(final FamilonetApplication application,final AuthenticateTask.RegistrationCallback callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void onAuthSuccess() {
        application.gcmAuthPending = false;
        application.gcmAuthorized = true;
        callback.onAuthSuccess();
        a_2.b("GCM auth success");
        GcmRegistrationIntentService.start(application,true);
        a_2.b("GCM started");
    }

    @Override
    public final void onAuthFailed(@NonNull FamilonetException e) {
        a_2.b("GCM auth faileds");
        application.gcmAuthorized = false;
        application.gcmAuthPending = false;
        callback.onAuthFailed(e);
    }
}
