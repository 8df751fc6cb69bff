package listeners;

import android.view.View;

import app.event.view.EventListAdapter;

/** A view click by kind: 25 the event feed's "load older" header loads the next page of events. */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((EventListAdapter) target).loadEvents(false, false, true);
    }
}
