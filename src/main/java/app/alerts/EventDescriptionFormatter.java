/*
 * Describes an event as text from its changes JSON, using string resources and the data store for
 * names. describe checks the premium flag first, then image, then title, so an event carrying
 * several keys gets the first matching message. With none of these keys, or no changes object at
 * all, it returns null.
 */
package app.alerts;

import android.app.Application;
import android.content.Context;

import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

import org.json.JSONObject;

public final class EventDescriptionFormatter implements EventDescriber {
    public final Application application;
    public final DataStore dataStore;

    public EventDescriptionFormatter(Application application, DataStore dataStore) {
        this.application = application;
        this.dataStore = dataStore;
    }

    @Override
    public final String describe(EventModel eventModel) {
        JSONObject changes = eventModel.getChanges();
        // Each flag requires a non-null changes object, so a missing changes JSON leaves all four
        // false.
        boolean hasImage = changes != null && changes.has("img");
        // optBoolean treats any value other than true or "true" as false, so e.g. "premium":"yes"
        // counts as disabled.
        boolean premiumEnabled = changes != null && changes.has("premium") && changes.optBoolean("premium");
        boolean premiumDisabled = changes != null && changes.has("premium") && !changes.optBoolean("premium");
        boolean hasTitle = changes != null && changes.has("title");
        Context context = this.application;
        if (premiumEnabled) {
            return context.getString(2131886259);
        }
        if (premiumDisabled) {
            return context.getString(2131886255);
        }
        DataStore dataStore = this.dataStore;
        if (hasImage) {
            UserModel publisherModel = eventModel.getPublisherModel(dataStore);
            // A publisher that can't be resolved is replaced by a placeholder string.
            return context.getString(2131886783, publisherModel != null ? publisherModel.getName() : context.getString(2131886766));
        }
        if (hasTitle) {
            UserModel publisherModel2 = eventModel.getPublisherModel(dataStore);
            String name = publisherModel2 != null ? publisherModel2.getName() : context.getString(2131886766);
            // The circle is looked up by the event's circle id; a miss falls back to a placeholder
            // title.
            CircleModel circleModel = dataStore.getModel(eventModel.getCircle(), CircleModel.class);
            return context.getString(2131886785, name, circleModel != null ? circleModel.getTitle(dataStore) : context.getString(2131886373));
        }
        return null;
    }
}
