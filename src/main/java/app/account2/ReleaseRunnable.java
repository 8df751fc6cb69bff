/*
 * An RxJava completion action that passes its listener to PaywallUtils.runIfNotNull. The mode is
 * stored, but all three branches do the same. UserTrackingUpdater uses it as the success action of
 * its update.
 */
package app.account2;

import app.paywall.PaywallUtils;

import callbacks2.Action;


public final class ReleaseRunnable implements io.reactivex.functions.Action {

    public final int mode;
    public final Action listener;

    public ReleaseRunnable(Action listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PaywallUtils.runIfNotNull(this.listener);
                return;
            case 1:
                PaywallUtils.runIfNotNull(this.listener);
                return;
            default:
                PaywallUtils.runIfNotNull(this.listener);
                return;
        }
    }
}
