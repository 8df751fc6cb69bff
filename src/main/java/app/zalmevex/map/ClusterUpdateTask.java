/*
 * Refreshes the GroupListFragment's event list adapter. Kind 0 first has the GroupActivity check
 * its user alert and then drops the adapter's requests, while any other kind zeroes its request
 * count. Both then call refreshItems, so the list is rebuilt from the changed field.
 */
package app.zalmevex.map;

import app.location2.EventListAdapter;
import net.zalmevex.android.activities.GroupActivity;

public final class ClusterUpdateTask implements Runnable {

    public final int kind;
    public final GroupListFragment fragment;

    public ClusterUpdateTask(final GroupListFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final GroupListFragment fragment = this.fragment;
                ((GroupActivity)fragment.getActivity()).checkUserAlert();
                final EventListAdapter adapter = fragment.adapter;
                adapter.requests = null;
                adapter.refreshItems();
                break;
            }
            default: {
                final EventListAdapter adapter = this.fragment.adapter;
                adapter.requestCount = 0;
                adapter.refreshItems();
                break;
            }
        }
    }
}
