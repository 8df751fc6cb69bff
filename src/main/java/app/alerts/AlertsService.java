/*
 * Turns a zone-action event into an arrival or departure sentence, using the event's associated
 * model and the publisher's name, both looked up in the data store.
 */
package app.alerts;

import android.app.Application;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;

/** The sentence of a ZONEACTION_CREATED event: who arrived at or left a place; else null. */
public final class AlertsService implements EventDescriber {
    public final Application application;
    public final DataStore dataStore;

    public AlertsService(Application application, DataStore dataStore) {
        this.application = application;
        this.dataStore = dataStore;
    }

    @Override
    public final String describe(EventModel eventModel) {
        Object associated = eventModel.getAssociatedModel(dataStore);
        // The instanceof test is also false for null, so a missing associated model gives null as
        // well.
        if (!(associated instanceof ZoneactionModel)) {
            return null;
        }
        UserModel publisher = eventModel.getPublisherModel(dataStore);
        String name = publisher != null ? publisher.getName() : application.getString(R.string.zoneaction_someone_zone);
        // Any direction other than IN, not only OUT, picks the departure sentence.
        return ((ZoneactionModel) associated).getDir() == ZoneactionModel.Dir.IN
                ? application.getString(R.string.zoneaction_someone_in_zone, name)
                : application.getString(R.string.zoneaction_someone_out_of_zone, name);
    }
}
