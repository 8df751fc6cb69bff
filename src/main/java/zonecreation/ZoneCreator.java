/*
 * Creates a place with a given title in the active circle and refreshes that circle once the place
 * is saved. createZone builds the place through the setup helper, saves it with the save task,
 * then triggers the circle sync and emits the saved place.
 */
package zonecreation;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.account2.AppDependencies;
import app.account2.ZoneSaveTask;
import app.activities.listeners.ZoneSetupHelper;
import core.ZoneRepository;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;
import sync.SyncManager;
import tracking.AnalyticsTracker;

/**
 * Creates the place that the zone-creation prompt names in the active circle: set up by the
 * ZoneSetupHelper, saved to the backend and the local store (ZoneSaveTask's create), then the
 * circle is refreshed.
 */
public final class ZoneCreator {
    public final FamilonetApplication application;
    public final DataStore dataStore;
    public final ZoneSetupHelper setupHelper;
    public final ZoneRepository zoneRepository;
    public final AnalyticsTracker tracker;
    public final SyncManager syncManager;

    public ZoneCreator(FamilonetApplication application, DataStore dataStore, ZoneSetupHelper setupHelper, ZoneRepository zoneRepository, AnalyticsTracker tracker, SyncManager syncManager) {
        this.application = application;
        this.dataStore = dataStore;
        this.setupHelper = setupHelper;
        this.zoneRepository = zoneRepository;
        this.tracker = tracker;
        this.syncManager = syncManager;
    }

    public Single<ZoneModel> createZone(final String title) {
        // The dependencies are built once for each call and handed to the save task.
        final AppDependencies dependencies = new AppDependencies(application, syncManager.serviceStarter);
        // The active group id is read when createZone is called, not when the Single is
        // subscribed.
        return setupHelper.newZone(title, dataStore.getActiveGroupId())
            .flatMap(zone -> Single.fromCallable(new ZoneSaveTask(dependencies, zone, 1)))
            .subscribeOn(Schedulers.io())
            .map(saved -> {
                // The sync starts only after a successful save; a failed save reaches the
                // subscriber as an error without it.
                syncManager.syncActiveGroup();
                return (ZoneModel) saved;
            });
    }
}
