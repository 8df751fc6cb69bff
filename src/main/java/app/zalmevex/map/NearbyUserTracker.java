/*
 * A SearchState tied to one member. Showing it counts the other logged-in members whose latest
 * location is at a distance of at most 100 from this member's, and asks FamilyMapFragment for a
 * live location from each of them. The fragment is held weakly and read for its data store, active
 * group, current user and logged-in user set.
 */
package app.zalmevex.map;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;

import geo.AuthIdProvider;
import app.core.util.AppHelpers;

public final class NearbyUserTracker extends SearchState {
    /**
     * The fragment is held weakly, so the tracker does not keep it alive; countNearbyUsers throws
     * IllegalStateException once the fragment is gone or detached.
     */
    public final WeakReference fragmentRef;
    public final AtomicLong lastUpdate;
    /**
     * -1 means not counted yet. After a count it holds the number of live-location requests made,
     * which stops later calls from counting again.
     */
    public int nearbyCount;
    public final UserModel user;

    /**
     * Equality follows the user id, consistent with hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (NearbyUserTracker.class != obj.getClass()) {
            return false;
        }
        NearbyUserTracker nearbyUserTracker = (NearbyUserTracker) obj;
        return TextUtils.equals(user.getId(), nearbyUserTracker.user.getId());
    }

    @Override
    public final int hashCode() {
        return user.getId().hashCode();
    }

    public NearbyUserTracker(UserModel user, FamilyMapFragment familyMapFragment) {
        this.lastUpdate = new AtomicLong(System.currentTimeMillis());
        this.nearbyCount = -1;
        this.user = user;
        this.fragmentRef = new WeakReference(familyMapFragment);
    }

    /** The search around the member: the nearby members' live locations are asked for too. */
    @Override
    public final void show() {
        countNearbyUsers();
    }

    public final void countNearbyUsers() {
        if (this.nearbyCount == -1) {
            FamilyMapFragment familyMapFragment = (FamilyMapFragment) this.fragmentRef.get();
            if (familyMapFragment == null || familyMapFragment.isDetached()) {
                throw new IllegalStateException();
            }
            LocationModel findLatestLocation = AppHelpers.findLatestLocation(familyMapFragment.dataStore, familyMapFragment.activeGroupId, this.user);
            // With no latest location for this member, nothing is counted and nearbyCount stays
            // -1, so the next show tries again.
            if (findLatestLocation != null) {
                int i = 0;
                // The loggedInUsers lock is held for the whole walk, so other code that takes the
                // same lock cannot change the set mid-iteration.
                synchronized (familyMapFragment.loggedInUsers) {
                    Iterator it = familyMapFragment.loggedInUsers.iterator();
                    while (it.hasNext()) {
                        UserModel userModel = (UserModel) it.next();
                        // The current user and this member are skipped. Another member counts only
                        // if its tracking mode in the active group is anytime, its latest location
                        // has location data and the distance is at most 100. For example, if three
                        // such members pass, nearbyCount becomes 3.
                        if (!userModel.getId().equals(familyMapFragment.currentUser.getId()) && !TextUtils.equals(this.user.getId(), userModel.getId())) {
                            LocationModel findLatestLocation2 = AppHelpers.findLatestLocation(familyMapFragment.dataStore, familyMapFragment.activeGroupId, userModel);
                            if (findLatestLocation2 != null && "anytime".equals(userModel.getTrackingMode(familyMapFragment.activeGroupId)) && findLatestLocation2.hasLocationData() && AuthIdProvider.distanceBetween(findLatestLocation.getLongitude(), findLatestLocation.getLatitude(), findLatestLocation2.getLongitude(), findLatestLocation2.getLatitude()) <= 100.0d) {
                                familyMapFragment.requestLiveLocation(userModel, true);
                                i++;
                            }
                        }
                    }
                }
                this.nearbyCount = i;
            }
        }
    }
}
