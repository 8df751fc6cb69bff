/*
 * A Consumer whose mode picks one of two handlers. Mode 0 passes a Location to
 * LocationPermissionFragment and, when checkIn is set, opens ConcreteCheckInActivity at that
 * location. Any other mode takes a Boolean after an event list load and updates an
 * EventListAdapter's empty view, footer and scroll position.
 */
package app.zalmevex.map;

import android.content.Intent;
import android.location.Location;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.ConcreteCheckInActivity;
import net.zalmevex.android.activities.GroupActivity;

import app.event.view.EventListAdapter;
import io.reactivex.functions.Consumer;
import ui.ListScrollTask;
import android.view.View;

/** Handles a location result that may start a check-in, the event list load result, and enabling the torch. */
public final class LocationResultConsumer implements Consumer {
    public final int mode;
    public final Object target;
    /**
     * In mode 0 this flag decides whether the check-in screen opens; in the other mode it decides
     * whether the list scrolls to the selected event.
     */
    public final boolean checkIn;

    public LocationResultConsumer(int mode, Object target, boolean checkIn) {
        this.mode = mode;
        this.target = target;
        this.checkIn = checkIn;
    }

    @Override
    public void accept(Object obj) {
        switch (mode) {
            case 0:
                Location location = (Location) obj;
                LocationPermissionFragment locationPermissionFragment = (LocationPermissionFragment) this.target;
                locationPermissionFragment.onLocation(location);
                if (this.checkIn) {
                    locationPermissionFragment.pendingCount.set(3);
                    Intent intent = new Intent(locationPermissionFragment.getActivity(), ConcreteCheckInActivity.class);
                    intent.putExtra("lat_extra", location.getLatitude());
                    intent.putExtra("long_extra", location.getLongitude());
                    // The accuracy is cut to whole meters, so 12.8 becomes 12.
                    intent.putExtra("accuracy_extra", (int) location.getAccuracy());
                    // The screen is started from the activity with request code 400, so the result
                    // goes to the activity's onActivityResult. The custom transition has to follow
                    // startActivityForResult for it to apply to that screen.
                    locationPermissionFragment.getActivity().startActivityForResult(intent, 400);
                    locationPermissionFragment.getActivity().overridePendingTransition(R.anim.checkin_enter_anim, R.anim.checkin_exit_anim);
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                EventListAdapter eventListAdapter = (EventListAdapter) this.target;
                // loadedCount records the list size as of this result, whether or not the load
                // reported true.
                eventListAdapter.loadedCount = eventListAdapter.events.size();
                // With one entry and several users the empty
                // view shows. With exactly one user the footer shows.
                if (eventListAdapter.getCount() > 1) {
                    eventListAdapter.emptyView.setVisibility(View.GONE);
                    eventListAdapter.footerView.setVisibility(View.GONE);
                } else if (eventListAdapter.getCount() == 1 && eventListAdapter.dataStore.getUsers().size() > 1) {
                    eventListAdapter.emptyView.setVisibility(View.VISIBLE);
                    eventListAdapter.footerView.setVisibility(View.GONE);
                } else if (eventListAdapter.dataStore.getUsers().size() == 1) {
                    eventListAdapter.emptyView.setVisibility(View.GONE);
                    eventListAdapter.footerView.setVisibility(View.VISIBLE);
                } else {
                    eventListAdapter.emptyView.setVisibility(View.GONE);
                    eventListAdapter.footerView.setVisibility(View.GONE);
                }
                // Only a true result clears reloadPending and refreshes the list, while
                // loadingFlag is cleared either way.
                if (bool.booleanValue()) {
                    eventListAdapter.reloadPending = false;
                    eventListAdapter.notifyDataSetChanged();
                    EventListFragment eventListFragment = eventListAdapter.eventCallback;
                    if (eventListFragment.isAdded() && this.checkIn) {
                        eventListFragment.scrollToSelectedEvent();
                        // The extra scroll happens only on tab type 2 and only once per stored
                        // index, because scrollToIndex is reset to -1 before the ListScrollTask is
                        // posted.
                        if (((GroupActivity) eventListFragment.getActivity()).getCurrentTabType() == 2) {
                            int i = eventListFragment.scrollToIndex;
                            if (i >= 0) {
                                eventListFragment.scrollToIndex = -1;
                                eventListFragment.listView.post(new ListScrollTask(i, 2, eventListFragment));
                            }
                        }
                    }
                }
                eventListAdapter.loadingFlag.set(false);
                return;
        }
    }
}
