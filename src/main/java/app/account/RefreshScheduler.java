/*
 * Starts account refreshes and drops near-simultaneous repeats. handleRefreshIntent decodes
 * intents from the push service or GroupActivity into a RefreshTask that runs on the io scheduler
 * and comes back through enqueue, while refreshActiveGroup calls enqueue directly. enqueue holds
 * the shared lock while it checks pendingRequests and starts an AccountRefresher. activeCount
 * tracks the callers still inside enqueue, so the last one out empties the pending list.
 */
package app.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

import app.billing.HeartbeatSingleMapper;
import app.logging.Logger2;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RefreshScheduler {
    /**
     * Guards lastRunTime and the decision to start a refresh; pendingRequests has its own monitor,
     * which is taken inside this one.
     */
    public static final Object lock = new Object();
    public static long lastRunTime = 0;
    /**
     * Number of enqueue calls in progress. pendingRequests is cleared only when this returns to
     * zero, so a request counts as pending only while other calls overlap it.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    public static final ArrayList pendingRequests = new ArrayList();

    public static void enqueue(Context context, RefreshRequest request) {
        AtomicInteger atomicInteger = activeCount;
        atomicInteger.incrementAndGet();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (lock) {
            // Proceeds when the time read before taking the lock is later than 50 ms before the
            // last run, or when no equal request is pending; e.g. lastRunTime 1000 and now 1020
            // gives 1020 > 950, so it runs.
            if (elapsedRealtime > lastRunTime - 50 || isDuplicate(request)) {
                lastRunTime = SystemClock.elapsedRealtime();
                ArrayList arrayList = pendingRequests;
                synchronized (arrayList) {
                    arrayList.add(request);
                }
                AccountRefresher accountRefresher = new AccountRefresher(context, request);
                // The refresh work runs on the io scheduler rather than on the caller's thread.
                Completable.fromAction(new HeartbeatSingleMapper(accountRefresher, 11)).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger2::warn);
                Disposable observer = accountRefresher.accountStore.updateZonesFor("RefreshAccountService").subscribe(() -> { }, Logger2::warn);
                // The zone update's observer is registered in the refresher's disposables.
                accountRefresher.disposables.add(observer);
            }
        }
        // The last caller to leave clears the list, so requests added by earlier overlapping calls
        // stop counting as duplicates.
        if (atomicInteger.decrementAndGet() == 0) {
            ArrayList arrayList2 = pendingRequests;
            synchronized (arrayList2) {
                arrayList2.clear();
            }
        }
    }

    /** handleRefreshIntent under the name the push service calls, from any context of the app. */
    public static void start(android.content.Context context, DataStore dataStore, Familonet api, Intent intent) {
        handleRefreshIntent((Application) context.getApplicationContext(), dataStore, api, intent);
    }

    /** handleRefreshIntent under the name GroupActivity calls. */
    public static void schedule(Application application, DataStore dataStore, Familonet api, Intent intent) {
        handleRefreshIntent(application, dataStore, api, intent);
    }

    /**
     * Does nothing without an account. Behaviour is 2 for WITH_STATUS, and 1 for WITHOUT_STATUS or
     * when the extra is absent; a null extra throws NullPointerException and any other name throws
     * IllegalArgumentException.
     */
    public static void handleRefreshIntent(Application application, DataStore dataStore, Familonet api, Intent intent) {
        if (api.hasAccount()) {
            int i = 2;
            int i2 = 1;
            if (intent.hasExtra("extra_update_behaviour")) {
                String stringExtra = intent.getStringExtra("extra_update_behaviour");
                if (stringExtra == null) {
                    throw new NullPointerException("Name is null");
                }
                if (stringExtra.equals("WITHOUT_STATUS")) {
                    i = 1;
                } else if (!stringExtra.equals("WITH_STATUS")) {
                    throw new IllegalArgumentException("No enum constant net.zalmevex.android.service.RefreshAccountService.UpdateBehaviour.".concat(stringExtra));
                }
                i2 = i;
            }
            // Without a circle extra, only the data store's active group is refreshed.
            String[] strArr = intent.hasExtra("extra_update_circle") ? intent.getStringArrayExtra("extra_update_circle") : new String[]{dataStore.getActiveGroupId()};
            RefreshTask task = new RefreshTask(application, strArr, i2, intent.getBooleanExtra("extra_request_dialog", false), intent.getBooleanExtra("extra_alert_dialog", false));
            Completable.fromRunnable(task).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger2::warn);
        }
    }

    // Returns true when no equal request is currently pending.
    public static boolean isDuplicate(RefreshRequest request) {
        ArrayList arrayList = pendingRequests;
        synchronized (arrayList) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (request.equals((RefreshRequest) it.next())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The flag given here becomes the request's forceRefresh, with behaviour 2 and both dialog
     * flags false.
     */
    public static void refreshActiveGroup(Context context, boolean requestDialog) {
        String activeGroupId = FamilonetApplication.fromContext(context).appComponent.getDataStore().getActiveGroupId();
        enqueue(context, new RefreshRequest(requestDialog, new String[]{activeGroupId}, 2, false, false));
    }
}
