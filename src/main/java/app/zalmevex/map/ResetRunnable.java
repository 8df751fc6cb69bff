/*
 * Clears one field of the list adapter, reached through the SwipeCallback's fragment, and then
 * rebuilds the list. Kind 0 zeroes requestCount, kind 1 drops requests, and any other kind drops
 * partnerEvent.
 */
package app.zalmevex.map;

import io.reactivex.functions.Action;
import app.location2.EventListAdapter;

public final class ResetRunnable implements Action {

    public final int kind;
    public final SwipeCallback callback;

    public ResetRunnable(final SwipeCallback callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The adapter is read at run time, so the step acts on whatever adapter the
                // fragment holds when it runs.
                final EventListAdapter adapter = this.callback.fragment.adapter;
                adapter.requestCount = 0;
                adapter.refreshItems();
                break;
            }
            case 1: {
                final EventListAdapter adapter = this.callback.fragment.adapter;
                adapter.requests = null;
                adapter.refreshItems();
                break;
            }
            default: {
                final EventListAdapter adapter = this.callback.fragment.adapter;
                adapter.partnerEvent = null;
                adapter.refreshItems();
                break;
            }
        }
    }
}
