/*
 * Destroys the server session off the main thread: doInBackground passes the device ANDROID_ID to
 * familonet.destroySession and turns a FamilonetException into false, then onPostExecute passes
 * the outcome to a_2.b and resets the credentials.
 */
package net.zalmevex;

import android.os.AsyncTask;

import d.a.a_2;

import net.zalmevex.api.FamilonetException;

final class DestroySessionTask extends AsyncTask<Void, Void, Boolean> {
    final FamilonetApplication application;

    DestroySessionTask(FamilonetApplication application) {
        this.application = application;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return destroySession();
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        if (result) {
            a_2.b("FamilonetApplication - Session destroyed");

        } else {
            a_2.b("FamilonetApplication - The session could not be destroyed");
        }

        // This runs whether or not the server call succeeded, and only after it, so the call can
        // still use the current credentials.
        application.familonet.resetCredentials();
    }

    private Boolean destroySession() {
        try {
            application.familonet.destroySession(application.getAndroidId());

        } catch (FamilonetException e) {
            a_2.b(e, e.getMessage());
            return false;
        }

        return true;
    }
}
