package headers;

import callbacks2.Action;

/** A list header's click: runs its action (the places list's premium header opens the paywall). */
public final class HeaderClickHandler {
    public final Action action;

    public HeaderClickHandler(Action action) {
        this.action = action;
    }

    public void onHeaderClicked() {
        action.call();
    }
}
