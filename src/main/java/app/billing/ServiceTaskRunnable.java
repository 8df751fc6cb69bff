package app.billing;

import app.logging.Logger2;
import io.reactivex.functions.Action;

/**
 * The completion actions of the background jobs: each logs that its job finished.
 */
public final class ServiceTaskRunnable implements Action {
    public final int taskId;

    public ServiceTaskRunnable(int i) {
        this.taskId = i;
    }

    @Override
    public final void run() {
        // taskId selects the action. 0 and 3 do nothing, and every value outside 0 to 4 takes the
        // default branch.
        switch (this.taskId) {
            case 0:
                return;
            case 1:
                Logger2.tag("RefreshAccountService").info("Geofencing processor finished successfully");
                return;
            case 2:
                Logger2.log("updateConsistencyModel done");
                return;
            case 3:
                return;
            case 4:
                Logger2.tag("LiveLocationService").info("[APP_GPS] Finished work");
                return;
            default:
                // This branch also handles negative and unexpected ids.
                Logger2.tag("ZalmevexFirebaseService").info("[APP_GPS] Completed successfully");
        }
    }
}
