package net.zalmevex.android.zones;

import android.content.Context;

import app.account.ZalmevexServiceStarter;
import app.injection2.AppComponent;
import app.logging.Logger2;
import io.reactivex.Completable;
import net.zalmevex.android.FamilonetApplication;

/**
 * The zone processing that ZoneProcessorService and ZoneProcessorWakeupService run: each trigger
 * goes to the app's place processing (GeofenceProcessor), which takes a fresh fix and works out
 * the places entered or left; then the queued place actions and fixes are uploaded, as after a
 * native geofencing event.
 */
public final class NotificationHelper {
    /** The heartbeat's interval while none is stored: the app's heartbeat runs every 15 minutes. */
    public static final long defaultHeartbeatInterval = 15 * 60 * 1000L;
    public static final Object lock = new Object();
    /** A processing that waits on lock for its wakeup; process leaves the wait to the fix request. */
    public static ProcessTask processTask;

    public interface ProcessTask {
        void onWakeup();
    }

    public static boolean isWaiting() {
        return processTask != null;
    }

    /** Runs the place processing, with the trigger that event describes as its reason. */
    public static void process(Object event, Context context) {
        AppComponent component = FamilonetApplication.fromContext(context).appComponent;
        ZalmevexServiceStarter starter = component.serviceStarterProvider.get();
        component.getLocationRepository().updateZonesFor(event.toString())
                .andThen(Completable.defer(() -> starter.createHeartbeatTask(event.toString())))
                .subscribe(() -> { }, Logger2::warn);
    }
}
