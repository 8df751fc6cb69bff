/*
 * Builds the grouped place list for the active group and hands it to PlacesFragment. Attaching a
 * view triggers loadZones, which reads zones and users synchronously, puts each tracked user into
 * every zone that contains their latest location, sorts the groups and, if a view is still
 * attached, sets a fresh ZoneListAdapter. Detaching drops the weak view reference and clears the
 * subscription set.
 */
package app.places2;

import io.reactivex.Scheduler;
import disposables.SubscriptionSet;
import presenters.BasePresenter;
import app.billing.BillingManager;
import app.account2.AppDependencies;
import app.remote.ModelMappers;
import app.core.util.AppHelpers;
import app.circle.model.ZoneRepository;
import app.support.CommonUtils;
import app.maps.OtherRealMapPhoneState;
import presentation.fragment.ActivityView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;

public final class PlacesPresenter extends BasePresenter {

    public final AppDependencies zoneSource;
    public final Scheduler locationStore;
    public final FamilonetApplication app;
    public final DataStore dataStore;
    public final BillingManager billing;
    public final SubscriptionSet subscriptions = new SubscriptionSet();

    public PlacesPresenter(AppDependencies zoneSource, Scheduler locationStore, DataStore dataStore, FamilonetApplication application, BillingManager billingManager) {
        super(5);
        this.zoneSource = zoneSource;
        this.locationStore = locationStore;
        this.app = application;
        this.dataStore = dataStore;
        this.billing = billingManager;
    }

    @Override
    public final void attachView(ActivityView view) {
        super.attachView(view);
        loadZones();
    }

    @Override
    public final void detachView(boolean lifecycle) {
        // The reference is cleared before it is dropped, so any other holder of the same
        // WeakReference also sees null.
        WeakReference<ActivityView> weakReference = (WeakReference<ActivityView>) viewRef;
        if (weakReference != null) {
            weakReference.clear();
            viewRef = null;
        }
        subscriptions.clear();
    }

    public final void loadZones() {
        ZoneRepository repository = CommonUtils.getDatabase(app);
        DataStore store = dataStore;

        ArrayList entityList = repository.getZonesById(store.getActiveGroupId());
        ArrayList<ZoneModel> zones = ModelMappers.mapCircleList(entityList);
        List<UserModel> users = store.getUsers();
        ArrayList<PlaceGroup> groups = new ArrayList<>();
        // Each zone checks every user on its own, so a user whose location lies in two overlapping
        // zones appears in both groups.
        for (ZoneModel model : zones) {
            PlaceGroup group = new PlaceGroup(model);
            for (UserModel user : users) {
                // Users who are not logged in, or whose tracking mode for the active group is
                // "never", are skipped for every zone.
                if (!user.isLoggedIn() || "never".equals(user.getTrackingMode(store.getActiveGroupId()))) {
                    continue;
                }

                LocationModel location = AppHelpers.findLatestLocation(store, store.getActiveGroupId(), user);

                // A user with no known location is left out, and a null result from isInside
                // counts as outside, so only a true result adds the user.
                if (location != null) {
                    Boolean isInZone = OtherRealMapPhoneState.isInside(location, model);
                    if (isInZone != null && isInZone) {
                        group.users.add(user);
                    }

                }
            }
            groups.add(group);
        }

        // Sorting uses the shared comparator of kind 2, which reads each group's members through
        // getMembers.
        Collections.sort(groups, PlaceGroup.ORDER);

        // The adapter is built only while a view is attached, and that view must be a
        // PlacesFragment for the cast to succeed.
        if (isViewAttached()) {
            PlacesFragment view = (PlacesFragment) getView();
            CircleModel group = store.getActiveGroup();
            // The header row appears only without premium billing and with the active group
            // missing or not premium, e.g. no purchase plus a non-premium group shows it, while a
            // purchase or a premium group hides it.
            ZoneListAdapter adapter = new ZoneListAdapter(view.getActivity(),
                    groups,
                    !billing.hasPremium() && (group == null || !group.isPremium()),
                    new ActionTask(view, 0),
                    new PlaceItemListener(view, 1),
                    new PlaceItemListener(view, 2));
            view.list.setAdapter(adapter);

        }
    }
}
