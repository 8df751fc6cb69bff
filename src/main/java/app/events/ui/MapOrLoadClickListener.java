/*
 * Serves two timeline buttons through EventTimelineAdapter's fields. Mode 0 opens the map screen,
 * and any other mode loads the next page of events. The map branch either centres on the device,
 * in compact mode, or on the shown user's last alert or latest known location.
 */
package app.events.ui;

import android.content.Intent;
import android.view.View;

import java.util.Collections;
import java.util.List;

import app.core.util.LocationHelpers;
import net.zalmevex.android.activities.SimpleMapActivity;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;

public final class MapOrLoadClickListener implements View.OnClickListener {

    public final int mode;
    public final EventTimelineAdapter host;

    public MapOrLoadClickListener(EventTimelineAdapter host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        EventTimelineAdapter adapter;
        switch (mode) {
            case 0:
                adapter = host;
                Intent intent = new Intent(adapter.context, SimpleMapActivity.class);
                // Compact mode ignores the shown user and lets the map request and centre on the
                // device's own location.
                if (adapter.isCompact) {
                    intent.putExtra("request_location", true);
                    intent.putExtra("center_map_on_my_location", true);
                } else {
                    LocationModel lastAlertModel = adapter.lastAlert;
                    UserModel userModel = adapter.user;
                    // The last alert's coordinates win when both are present. Otherwise the user's
                    // latest stored location is tried; with neither, no centre extras are sent.
                    if (lastAlertModel != null && lastAlertModel.getLongitude() != null && adapter.lastAlert.getLatitude() != null) {
                        intent.putExtra("longitude", adapter.lastAlert.getLongitude().doubleValue());
                        intent.putExtra("latitude", adapter.lastAlert.getLatitude().doubleValue());
                    } else {
                        LocationModel lastLocationModel = LocationHelpers.findLatestLocationForUser(adapter.dataStore, userModel);
                        if (lastLocationModel != null && lastLocationModel.getLongitude() != null && lastLocationModel.getLatitude() != null) {
                            intent.putExtra("longitude", lastLocationModel.getLongitude().doubleValue());
                            intent.putExtra("latitude", lastLocationModel.getLatitude().doubleValue());
                        }
                    }
                    intent.putExtra("show_user_on_start", userModel.getId());
                    // A tracking mode of "anytime" in the active group also marks the shown user
                    // as requested on start.
                    if ("anytime".equals(userModel.getTrackingMode(adapter.activeGroupId))) {
                        intent.putExtra("requested_user_on_start", userModel.getId());
                    }
                }
                adapter.host.startActivity(intent);
                break;
            default:
                adapter = host;

                // The offset is the number of events already loaded and the page size is 50. With
                // 50 loaded, the query asks for this user's events from position 50 onward in the
                // active group.
                int offset = adapter.loadedCount;
                int[] eventTypes = EventTimelineAdapter.eventTypes;
                String userId = adapter.user.getId();
                List<EventModel> list = adapter.dataStore.getEventList(offset, 50, null, eventTypes, false, null, false, userId, false, adapter.activeGroupId);
                EventModel[] eventArray = list.toArray(new EventModel[list.size()]);
                Collections.addAll(adapter.events, eventArray);
                adapter.rebuildItems();
                // Follows the list size after appending, so 50 events plus a page of 20 gives 70.
                adapter.loadedCount = adapter.events.size();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
