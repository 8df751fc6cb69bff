/*
 * Runs as an RxJava Action that saves the active group's last-read event id for the categories
 * chosen by kind. Kind 0 saves requests, kind 1 saves alerts, zone actions and users together, and
 * any other kind saves partners. Each run reads the active group id from the repository's
 * DataStore at that moment.
 */
package app.di;

import android.app.Application;

import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;

import io.reactivex.functions.Action;

public final class LastReadEventSaver implements Action {
    public final int kind;
    public final EventRepository service;

    public LastReadEventSaver(EventRepository service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The helper takes an array, so the single active group id is wrapped in a
                // one-element array.
                String[] groupIds = new String[1];
                EventRepository repository = service;
                groupIds[0] = repository.dataStore.getActiveGroupId();
                NotificationDataHelper.saveLastReadRequestEventId(groupIds, repository.application);
                break;
            }
            case 1: {
                String[] userGroupIds = new String[1];
                String[] zoneGroupIds = new String[1];
                String[] alertGroupIds = new String[1];
                EventRepository repository = service;
                DataStore dataStore = repository.dataStore;
                // The active group id is read again before each of the three saves instead of
                // once, and each save gets its own array.
                alertGroupIds[0] = dataStore.getActiveGroupId();
                Application application = repository.application;
                NotificationDataHelper.saveLastReadAlertEventId(alertGroupIds, application);
                zoneGroupIds[0] = dataStore.getActiveGroupId();
                NotificationDataHelper.saveLastReadZoneactionEventId(zoneGroupIds, application);
                userGroupIds[0] = dataStore.getActiveGroupId();
                NotificationDataHelper.saveLastReadUserEventId(userGroupIds, application);
                break;
            }
            default: {
                EventRepository repository = service;
                // The partner helper takes the group id itself rather than an array.
                NotificationDataHelper.saveLastReadPartnerEventId(repository.dataStore.getActiveGroupId(), repository.application);
            }
        }
    }
}
