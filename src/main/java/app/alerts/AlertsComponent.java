/*
 * Builds the sentence for a user-update event by checking its change set in a fixed priority, so
 * an event changing both name and avatar yields only the name sentence. The publisher comes from
 * the data store, with a localized fallback word when it is unknown.
 */
package app.alerts;

import android.app.Application;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

import org.json.JSONObject;

/**
 * The sentence of a USER_UPDATED event, from its changes: the name first, then the picture, then
 * the location sharing in the event's circle; otherwise null.
 */
public final class AlertsComponent implements EventDescriber {
    public final Application application;
    public final DataStore dataStore;

    public AlertsComponent(Application application, DataStore dataStore) {
        this.application = application;
        this.dataStore = dataStore;
    }

    @Override
    public final String describe(EventModel eventModel) {
        JSONObject changes = eventModel.getChanges();
        // No change set gives null, not an empty string.
        if (changes == null) {
            return null;
        }
        UserModel publisher = eventModel.getPublisherModel(dataStore);
        String name = publisher != null ? publisher.getName() : application.getString(R.string.event_someone);
        if (changes.has("name")) {
            return application.getString(R.string.message_event_type_user_updated, name);
        }
        if (changes.has("avatar")) {
            return application.getString(R.string.message_event_type_user_updated_avatar, name);
        }
        JSONObject tracking = changes.optJSONObject("tracking");
        // Only a tracking change for the event's own circle counts; a change in another circle
        // falls through to null.
        if (tracking != null && tracking.has(eventModel.getCircle())) {
            // The mode's string resource is resolved and passed as the format argument, so this
            // sentence carries no publisher name.
            UserModel.TrackingMode mode = UserModel.TrackingMode.fromString(tracking.optString(eventModel.getCircle()));
            return application.getString(R.string.message_event_type_user_updated_location_mode, application.getString(mode.getString()));
        }
        return null;
    }
}
