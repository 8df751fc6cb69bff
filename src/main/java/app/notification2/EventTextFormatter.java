/*
 * Turns one EventModel into a single display line. It picks a display name from the publisher, the
 * associated user or location, or a fallback string, then switches on the event type. It fills a
 * type-specific resource string, or delegates to an EventDescriber provider for zone actions and
 * user updates. Unknown types yield "".
 */
package app.notification2;

import android.content.Context;
import android.text.TextUtils;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

import java.util.Map;

import javax.inject.Provider;

import app.injection2.AppComponent;
import app.alerts.EventDescriber;

public final class EventTextFormatter {
    public final Context context;
    /**
     * Maps EventModel.Type to Providers of EventDescriber; format() looks up only
     * ZONEACTION_CREATED and USER_UPDATED here.
     */
    public final Map providers;
    public final DataStore store;

    public EventTextFormatter(Context context) {
        this.context = context;
        // Dependencies come from the application's AppComponent when the object is built, so
        // callers create a formatter per use with any Context that leads to that application.
        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        this.providers = appComponent.getEventRouter();
        this.store = (DataStore) appComponent.dataStoreProvider.get();
    }

    public final String format(EventModel eventModel) {
        Map providerRegistry = this.providers;
        DataStore dataStore = this.store;
        UserModel publisherModel = eventModel.getPublisherModel(dataStore);
        // The associated model is kept as a user or a location only if it has that type; otherwise
        // the variable is null.
        UserModel userModel2 = eventModel.getAssociatedModel(dataStore) instanceof UserModel ? (UserModel) eventModel.getAssociatedModel(dataStore) : null;
        LocationModel locationModel = eventModel.getAssociatedModel(dataStore) instanceof LocationModel ? (LocationModel) eventModel.getAssociatedModel(dataStore) : null;
        // Name order: the publisher's name, then the associated user's name, then the location's
        // name, then a fallback string. Each later source is used only when the publisher's name
        // is null or empty.
        String name = publisherModel == null ? null : publisherModel.getName();
        if (TextUtils.isEmpty(name)) {
            if (userModel2 != null) {
                name = userModel2.getName();
            } else if (locationModel != null) {
                name = locationModel.getName();
            } else {
                name = this.context.getString(2131886766);
            }
        }
        switch (eventModel.getType()) {
            case CIRCLE_JOINED:
                return this.context.getString(2131886779, name);
            case ZONEACTION_CREATED:
                // The zone-action text comes entirely from the registered describer; the name
                // chosen above is not used.
                return ((EventDescriber) ((Provider) providerRegistry.get(EventModel.Type.ZONEACTION_CREATED)).get()).describe(eventModel);
            case MESSAGE_CREATED: {
                MessageModel messageModel = (MessageModel) eventModel.getAssociatedModel(dataStore);
                // These checks test for null, not emptiness, so an empty message still counts as
                // present.
                boolean hasImage = messageModel.getSharedImage() != null;
                boolean hasMessage = messageModel.getMessage() != null;
                // A message with neither image nor text renders as "--".
                if (!hasImage && !hasMessage) {
                    return "--";
                }
                // Image only, text only, and both each use a different resource, each given the
                // name.
                if (!hasMessage) {
                    return this.context.getString(2131886792, name);
                }
                return !hasImage ? this.context.getString(2131886791, name, messageModel.getMessage()) : this.context.getString(2131886793, name, messageModel.getMessage());
            }
            case CHECKIN_CREATED: {
                LocationModel locationModel2 = (LocationModel) eventModel.getAssociatedModel(dataStore);
                // Picks one of four resources from whether the title and the check-in message are
                // non-empty; the arguments are ordered name, message, title when both exist.
                if (!TextUtils.isEmpty(locationModel2.getTitle())) {
                    return !TextUtils.isEmpty(locationModel2.getMessage()) ? this.context.getString(2131886776, name, locationModel2.getMessage(), locationModel2.getTitle()) : this.context.getString(2131886777, name, locationModel2.getTitle());
                }
                return !TextUtils.isEmpty(locationModel2.getMessage()) ? this.context.getString(2131886775, name, locationModel2.getMessage()) : this.context.getString(2131886774, name);
            }
            case ALERT_CREATED: {
                LocationModel locationModel3 = (LocationModel) eventModel.getAssociatedModel(dataStore);
                // Alerts include the location title only when it is non-empty.
                return !TextUtils.isEmpty(locationModel3.getTitle()) ? this.context.getString(2131886773, name, locationModel3.getTitle()) : this.context.getString(2131886772, name);
            }
            case REQUEST_CREATED: {
                RequestModel requestModel = (RequestModel) eventModel.getAssociatedModel(dataStore);
                // The recipient's name is used when the recipient model resolves; otherwise the
                // same fallback string used for names.
                return this.context.getString(2131886794, name, requestModel.getRecipientModel(dataStore) == null ? this.context.getString(2131886766) : requestModel.getRecipientModel(dataStore).getName());
            }
            case USER_UPDATED:
                return ((EventDescriber) ((Provider) providerRegistry.get(EventModel.Type.USER_UPDATED)).get()).describe(eventModel);
            default:
                // Any other event type gives an empty string.
                return "";
        }
    }
}
