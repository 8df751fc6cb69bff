/*
 * An RxJava Action whose mode selects the work it does for FamilyMapFragment. Mode 0 attaches the
 * fragment's cameraIdleListener through an ExecutorProvider, mode 1 reloads group state from the
 * data store and rebuilds the zone items, and any other mode reports a load error with no
 * throwable. In mode 1 the fragment's fields are written on whatever thread runs the action, while
 * UI work is posted to uiHandler or to the activity's UI thread.
 */
package app.zalmevex.map;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;

import camera.capture.ExecutorProvider;
import zalmevex.map.UserZoneItem;
import io.reactivex.functions.Action;
import app.remote.ModelMappers;
import tasks.DelayedNavigationTask;

public final class DataLoadRunnable implements Action {
    public final int mode;
    public final FamilyMapFragment fragment;

    public DataLoadRunnable(FamilyMapFragment familyMapFragment, int i) {
        this.mode = i;
        this.fragment = familyMapFragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        FamilyMapFragment familyMapFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = FamilyMapFragment.DEFAULT_FLAG;
                new ExecutorProvider(familyMapFragment.requireActivity()).attach(familyMapFragment.getActivity(), familyMapFragment.cameraIdleListener);
                return;
            case 1:
                int i3 = FamilyMapFragment.DEFAULT_FLAG;
                familyMapFragment.activeGroupId = familyMapFragment.dataStore.getActiveGroupId();
                familyMapFragment.currentUser = familyMapFragment.dataStore.getCurrentUser();
                // pendingUser is looked up only when lastFailedUserId holds an id; a null or empty
                // id clears it.
                if (TextUtils.isEmpty(familyMapFragment.lastFailedUserId)) {
                    familyMapFragment.pendingUser = null;
                } else {
                    familyMapFragment.pendingUser = (UserModel) familyMapFragment.dataStore.getModel(familyMapFragment.lastFailedUserId, UserModel.class);
                }
                // ProfileTask mode 0 is posted to uiHandler before the map data is rebuilt, and
                // mode 1 is posted after it.
                familyMapFragment.uiHandler.post(new ProfileTask(familyMapFragment, 0));
                // The locationsByUserId lock is held for the whole rebuild, so other code that
                // takes the same lock never sees the map empty between the clear and the refill.
                synchronized (familyMapFragment.locationsByUserId) {
                    familyMapFragment.locationsByUserId.clear();
                    ArrayList mapCircleList = ModelMappers.mapCircleList(familyMapFragment.eventTracker.f(familyMapFragment.dataStore.getActiveGroupId()));
                    familyMapFragment.groupMembersByZone(mapCircleList, familyMapFragment.dataStore.getUsers());
                    familyMapFragment.refreshLoggedInUsers();
                    familyMapFragment.updateMemberMarkers();
                    // Each zone becomes a UserZoneItem built from the zone's coordinates and the
                    // zone itself, keyed by zone id; a later zone with the same id replaces the
                    // earlier one.
                    Iterator it = mapCircleList.iterator();
                    while (it.hasNext()) {
                        ZoneModel zoneModel = (ZoneModel) it.next();
                        UserZoneItem userZoneItem = new UserZoneItem(zoneModel.latitude(), zoneModel.longitude(), null, null, zoneModel);
                        familyMapFragment.locationsByUserId.put(zoneModel.id(), userZoneItem);
                    }
                    GroupMapFragment groupMapFragment = familyMapFragment.mapFragment;
                    if (groupMapFragment != null) {
                        // values() is a live view of the map, not a copy, and the
                        // DelayedNavigationTask is posted only while the map fragment is attached
                        // to an activity.
                        groupMapFragment.pendingItems = familyMapFragment.locationsByUserId.values();
                        Activity activity = groupMapFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new DelayedNavigationTask(groupMapFragment, 20));
                        }
                    }
                    familyMapFragment.uiHandler.post(new ProfileTask(familyMapFragment, 1));
                }
                // isRestored is set even when there is no map fragment.
                familyMapFragment.isRestored = true;
                return;
            default:
                int i4 = FamilyMapFragment.DEFAULT_FLAG;
                familyMapFragment.onLoadError(null);
                return;
        }
    }
}
