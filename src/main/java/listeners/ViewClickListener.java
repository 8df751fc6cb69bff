package listeners;

import android.view.View;

import app.listeners.ClickDispatcher;

/** A view click by kind, handed on to the listeners' ClickDispatcher (25: the event feed's "load older" header loads the next page). */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        new ClickDispatcher(target, kind).onClick(view);
    }
}
