package app.alerts;

import android.content.Intent;
import android.view.View;

/**
 * A button of a consistency alert row (kind 0) or action row (kind 1): it opens the row's settings
 * screen or link; an action row without an intent does nothing.
 */
public final class RowClickListener implements View.OnClickListener {
    public final ConsistencyAlertsView view;
    public final Intent intent;
    public final int kind;

    public RowClickListener(ConsistencyAlertsView view, Intent intent, int kind) {
        this.view = view;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }
}
