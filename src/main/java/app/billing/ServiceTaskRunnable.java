/*
 * Runs as an RxJava Action one of several fixed steps, chosen by the task id given at
 * construction. Id 0 does nothing, and id 3 only reads LiveLocationService.CLASS_INIT. Ids 1, 2
 * and 4 hand a fixed tag or message to ag.d_2, and ids 2 and 4 first read a static field of
 * another class.
 */
package app.billing;

import io.reactivex.functions.Action;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.fcm.ZalmevexFirebaseService;
import net.zalmevex.android.livelocation.LiveLocationService;

public final class ServiceTaskRunnable implements Action {
    public final int taskId;

    public ServiceTaskRunnable(int i) {
        this.taskId = i;
    }

    private void noOp() {
    }

    // static fields below are read only to make sure their classes are initialized
    @Override
    public final void run() {
        // Negative ids and any id above 4 fall through to default, so id 7, for example, takes the
        // ZalmevexFirebaseService branch.
        switch (this.taskId) {
            case 0:
                return;
            case 1:
                ag.d_2.e("RefreshAccountService").h("Geofencing processor finished successfully");
                return;
            case 2: {
                int[] defaultRequestedEvent = GroupPickerActivity.DEFAULT_REQUESTED_EVENT;
                ag.d_2.a("updateConsistencyModel done");
                return;
            }
            case 3: {
                int i3 = LiveLocationService.CLASS_INIT;
                return;
            }
            case 4: {
                int i4 = LiveLocationService.CLASS_INIT;
                ag.d_2.e("LiveLocationService").h("[APP_GPS] Finished work");
                return;
            }
            default: {
                int i5 = ZalmevexFirebaseService.CLASS_INIT;
                ag.d_2.e("ZalmevexFirebaseService").h("[APP_GPS] Completed successfully");
                return;
            }
        }
    }
}
