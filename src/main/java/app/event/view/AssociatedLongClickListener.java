/*
 * Starts the row's action mode on a long click. It passes the event, the model the event resolves
 * from the row's data store, and the row's position read at click time.
 */
package app.event.view;

import android.view.View;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.persistance.DataStore;

public final class AssociatedLongClickListener implements View.OnLongClickListener {

    /**
     * Every kind, including unknown values, takes the same path in onLongClick.
     */
    public final int kind;
    public final EventItemView row;
    public final EventModel event;

    public AssociatedLongClickListener(EventItemView row, EventModel event, int kind) {
        this.kind = kind;
        this.row = row;
        this.event = event;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                EventItemView row = this.row;
                DataStore dataStore = row.dataStore;
                EventModel event = this.event;
                // The associated model is resolved at click time from the row's current data
                // store, not when the listener is created.
                Object associated = event.getAssociatedModel(dataStore);
                int position = row.position;
                row.callbacks.startActionMode(event, associated, position);
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            case 1:
                row = this.row;
                dataStore = row.dataStore;
                event = this.event;
                associated = event.getAssociatedModel(dataStore);
                position = row.position;
                row.callbacks.startActionMode(event, associated, position);
                return true;
            default:
                row = this.row;
                dataStore = row.dataStore;
                event = this.event;
                associated = event.getAssociatedModel(dataStore);
                position = row.position;
                row.callbacks.startActionMode(event, associated, position);
                return true;
        }
    }
}
