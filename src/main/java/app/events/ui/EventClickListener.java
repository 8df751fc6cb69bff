/*
 * Opens the map screen for the first event of a tapped group card. The view's activityStarter must
 * be a UserProfileFragment, because it is cast to one to start SimpleMapActivity for a result with
 * request code 100.
 */
package app.events.ui;

import app.zalmevex.map.UserProfileFragment;

import android.content.Intent;
import android.view.View;

import net.zalmevex.android.activities.SimpleMapActivity;
import net.zalmevex.android.model.EventModel;

public final class EventClickListener implements View.OnClickListener {

    public final EventItemView eventView;
    public final EventGroup event;
    public final int mode;

    public EventClickListener(EventItemView eventView, EventGroup event, int i) {
        this.mode = i;
        this.eventView = eventView;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 comes from alert cards and mode 1 from check-in cards in EventItemView. Both run
        // the same steps and pass the first event's id as checkin_model_id.
        switch (mode) {
            case 0:
                EventItemView eventView = this.eventView;
                Intent intent = new Intent(view.getContext(), SimpleMapActivity.class);
                intent.putExtra("checkin_model_id", ((EventModel) event.events.get(0)).getId());
                ((UserProfileFragment) eventView.activityStarter).startActivityForResult(intent, 100);

                break;
            default:
                eventView = this.eventView;
                intent = new Intent(view.getContext(), SimpleMapActivity.class);
                intent.putExtra("checkin_model_id", ((EventModel) event.events.get(0)).getId());
                ((UserProfileFragment) eventView.activityStarter).startActivityForResult(intent, 100);
                break;
        }
    }
}
