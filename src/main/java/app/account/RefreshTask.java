/*
 * Carries a refresh intent's decoded values to whatever thread runs it, then hands them to
 * RefreshScheduler.enqueue as a request.
 */
package app.account;

import android.app.Application;

public final class RefreshTask implements Runnable {
    public final Application application;
    public final String[] circleIds;
    public final int behaviour;
    public final boolean requestDialog;
    public final boolean alertDialog;

    public RefreshTask(Application application, String[] circleIds, int behaviour, boolean requestDialog, boolean alertDialog) {
        this.application = application;
        this.circleIds = circleIds;
        this.behaviour = behaviour;
        this.requestDialog = requestDialog;
        this.alertDialog = alertDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Application application = this.application;
        // forceRefresh is hard-coded false here, so these requests compare equal only to other
        // unforced requests.
        RefreshRequest request = new RefreshRequest(false, this.circleIds, this.behaviour, this.requestDialog, this.alertDialog);
        RefreshScheduler.enqueue(application, request);
    }
}
