package sync;

import app.account.ZalmevexServiceStarter;

/** Brings the active circle up to date from the backend, through the service starter's circle refresh. */
public final class SyncManager {
    public final ZalmevexServiceStarter serviceStarter;

    public SyncManager(ZalmevexServiceStarter serviceStarter) {
        this.serviceStarter = serviceStarter;
    }

    public void syncActiveGroup() {
        serviceStarter.refreshActiveGroup();
    }
}
