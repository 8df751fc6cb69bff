/*
 * Groups the application, data store, zone preferences, scheduler and API client that event and
 * member queries run against. It holds only final references set once in the constructor.
 * DataQueryCallable, LastReadEventSaver, ZoneListCallable and the map presenter read these fields
 * directly.
 */
package app.di;

import android.app.Application;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.persistance.DataStore;

import app.circle.model.ZoneRepository;

import io.reactivex.Scheduler;

import app.support.CommonUtils;

public final class EventRepository implements Repository {
    /**
     * Event types that DataQueryCallable requests for the notification center; CIRCLE_JOINED is
     * not among them.
     */
    public static final EventModel.Type[] NOTIFICATION_TYPES = new EventModel.Type[]{
            EventModel.Type.CIRCLE_LEFT, EventModel.Type.CIRCLE_UPDATED,
            EventModel.Type.USER_DELETED, EventModel.Type.USER_UPDATED,
            EventModel.Type.ZONE_CREATED, EventModel.Type.ZONE_UPDATED, EventModel.Type.ZONE_DELETED,
            EventModel.Type.NOTICE};

    public final Application application;
    public final DataStore dataStore;
    /** The data store under the name the notification center reads. */
    public final DataStore store;
    public final ZoneRepository preferences;
    public final Scheduler scheduler;
    public final Familonet api;

    static {
        EventModel.Type type = EventModel.Type.CIRCLE_JOINED;
    }

    public EventRepository(Application application, DataStore dataStore,
                           Scheduler scheduler,
                           Familonet api) {
        this.application = application;
        this.dataStore = dataStore;
        // store and dataStore are the same object, so both names reach one data store.
        this.store = dataStore;
        // preferences comes from CommonUtils.getDatabase on the application, not from a
        // constructor argument.
        preferences = CommonUtils.getDatabase(application);
        this.scheduler = scheduler;
        this.api = api;
    }
}
