/*
 * Handles clicks on event rows. While action mode is active, every kind toggles the row's
 * selection. Otherwise kinds 1 and 3 open SimpleMapActivity for the event held in the clicked
 * view's tag, kinds 0 and 2 do nothing, and any other kind asks the host to recheck the location.
 */
package app.event.view;

import android.content.Intent;
import android.view.View;

import net.zalmevex.android.activities.SimpleMapActivity;
import net.zalmevex.android.model.EventModel;

public final class EventClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: kinds 0 to 3 have cases, and all other values fall to the
     * default branch.
     */
    public final int kind;
    public final EventItemView row;

    public EventClickListener(EventItemView row, int kind) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        EventItemView row;
        switch (kind) {
            case 0:
                row = this.row;
                // Every branch checks action mode first, so a click during selection never opens a
                // screen.
                if (row.callbacks.isActionModeActive()) {
                    row.callbacks.toggleSelection(row.position);
                }
                return;
            case 1:
                row = this.row;
                if (row.callbacks.isActionModeActive()) {
                    row.callbacks.toggleSelection(row.position);
                } else {
                    Intent intent = new Intent(view.getContext(), SimpleMapActivity.class);
                    // The clicked view's tag must hold an EventModel or the cast throws, and its
                    // id travels under the key checkin_model_id.
                    intent.putExtra("checkin_model_id", ((EventModel) view.getTag()).getId());
                    row.eventCallback.openActivity(intent);
                }
                return;
            case 2:
                row = this.row;
                if (row.callbacks.isActionModeActive()) {
                    row.callbacks.toggleSelection(row.position);
                }
                return;
            case 3:
                row = this.row;
                if (row.callbacks.isActionModeActive()) {
                    row.callbacks.toggleSelection(row.position);
                } else {
                    Intent intent = new Intent(view.getContext(), SimpleMapActivity.class);
                    intent.putExtra("checkin_model_id", ((EventModel) view.getTag()).getId());
                    row.eventCallback.openActivity(intent);
                }
                return;
            default:
                row = this.row;
                if (row.callbacks.isActionModeActive()) {
                    row.callbacks.toggleSelection(row.position);
                } else {
                    // Only the default kind reaches this, and only outside action mode.
                    row.eventCallback.recheckLocation();
                }
                return;
        }
    }

}
