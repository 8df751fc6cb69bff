/*
 * Turns one member and that member's optional latest location into ready-to-show list data: a
 * title, an icon and description resource, an alpha, a logged-out status and several flags. The
 * constructor fixes the member-level values. When a location is given, it also calls
 * applyLocation, which can be called again later to overwrite the location-derived fields.
 */
package app.location2;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Date;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.consistency.ConsistencyHelper;

import app.injection2.AppComponent;
import app.circle.model.ZoneRepository;
import app.share.model.SharedZoneModel;
import app.support.CommonUtils;

public final class MemberLocationItem {
    /**
     * Row opacity: 1 normally and 0.3 for logged-out members.
     */
    public float alpha;
    public final UserModel currentUser;
    /**
     * descriptionRes and iconRes stay at -1 when the location type matches none of the cases in
     * applyLocation.
     */
    public int descriptionRes;
    public int iconRes;
    public final boolean isCurrentUser;
    public final boolean loggedOut;
    public final LocationModel location;
    /**
     * Set only when a location is given, and null otherwise.
     */
    public Date measuredAt;
    public final boolean hasLocation;
    public final UserModel user;
    /**
     * The constructor always sets this to true. EventListAdapter also requires it before a row can
     * be clicked.
     */
    public final boolean visible;

    /**
     * Only the logged-out branch of the constructor sets this.
     */
    public SpannableString statusText;
    public String title;

    /**
     * Initializes a new object for the given {@link UserModel} and {@link LocationModel} pair.
     *
     * @param context a {@link Context} instance used to get necessary resources.
     * @param memberModel the member this item shows.
     * @param locationModel the member's location, may be null.
     * @param currentUser the current user model.
     */
    public MemberLocationItem(
            Context context,
            UserModel memberModel,
            LocationModel locationModel,
            UserModel currentUser
    ) {
        // Dependencies.
        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        DataStore dataStore = appComponent.getDataStore();

        // Bindings.
        user = memberModel;
        location = locationModel;
        visible = true;
        this.currentUser = currentUser;

        // Defaults.
        loggedOut = !memberModel.isLoggedIn();
        // TextUtils.equals treats two null ids as equal, so a member and a current user that both
        // lack an id count as the same person.
        isCurrentUser = TextUtils.equals(memberModel.getId(), currentUser.getId());
        alpha = 1f;
        if (loggedOut) {
            statusText = new SpannableString(context.getString(R.string.listitem_logged_out));
            alpha = 0.3f;
        } else {
            String trackingMode = memberModel.getTrackingMode(dataStore.getActiveGroupId());
            ConsistencyHelper.getWarningModes(
                    appComponent.getUserRepository().getDeviceState(memberModel), context, trackingMode);
        }

        // Set location fields when a location model is given.
        hasLocation = locationModel != null;
        if (hasLocation) {
            measuredAt = locationModel.getMeasuredOrDate();
            applyLocation(context, locationModel);
        }
    }

    /**
     * Derives title, iconRes and descriptionRes from the location type, starting from an empty
     * title and -1 for both resources; all three fields are overwritten on every call. The string
     * type checks run before the instanceof test, so a ZoneactionModel whose type is checkin or
     * alert takes those branches instead.
     */
    public void applyLocation(Context context, LocationModel location) {
        String description = "";
        int icon = -1;
        int descriptionRes = -1;
        ZoneRepository zoneRepository = CommonUtils.getDatabase(context);

        if ("checkin".equals(location.getType())) {
            description = location.getTitle();

            icon = R.drawable.ic_list_checkin;
            descriptionRes = R.string.locmsg2_description_checkin;
        } else if ("alert".equals(location.getType())) {
            // The alert title falls back from the stored zone's title to the address, and then to
            // the location title when the address is null or empty.
            SharedZoneModel zone = zoneRepository.getZone(location.getZone());

            if (zone != null) {
                description = zone.getTitle();
            } else {
                description = location.getAddress();

                if (TextUtils.isEmpty(description)) {
                    description = location.getTitle();
                }
            }

            icon = R.drawable.ic_list_geofence_alert;
            descriptionRes = R.string.locmsg2_description_geofence;
        } else if (location instanceof ZoneactionModel) {
            ZoneactionModel zoneAction = (ZoneactionModel) location;
            // A zone action's title falls back from the zone title to a non-empty location title,
            // and then to a fixed fallback string.
            SharedZoneModel zone = zoneRepository.getZone(location.getZone());

            if (zone != null) {
                description = zone.getTitle();
            } else if (!TextUtils.isEmpty(location.getTitle())) {
                description = location.getTitle();
            } else {
                description = context.getString(R.string.locmsg2_description_zone_fallback);
            }

            // Any direction other than IN, including null, is shown as an exit.
            if (zoneAction.getDir() == ZoneactionModel.Dir.IN) {
                icon = R.drawable.ic_list_geofence_enter;
                descriptionRes = R.string.locmsg2_description_zone_enter;
            } else {
                icon = R.drawable.ic_list_geofence_exit;
                descriptionRes = R.string.locmsg2_description_zone_exit;
            }
        }

        this.iconRes = icon;
        this.title = description;
        this.descriptionRes = descriptionRes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (this == o)
            return true;
        else if (MemberLocationItem.class != o.getClass())
            return false;

        return hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual multiply-by-31 step. Booleans add 1 or 0, and null
        // references add 0. alpha and location are not included, so two items that differ only in
        // those fields hash alike.
        int result = (loggedOut ? 1 : 0);
        result = 31 * result + (isCurrentUser ? 1 : 0);
        result = 31 * result + (hasLocation ? 1 : 0);
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (statusText != null ? statusText.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + iconRes;
        result = 31 * result + descriptionRes;
        result = 31 * result + (measuredAt != null ? measuredAt.hashCode() : 0);
        result = 31 * result + (currentUser != null ? currentUser.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the member id, so two items for the same member print the same text. user
        // must be non-null.
        return "ID: " + user.getId();
    }
}
