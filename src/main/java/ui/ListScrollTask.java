package ui;

import app.zalmevex.map.EventListFragment;

/** Posted to the chat list after a load (kind 2): shows the row at the given index, the first unread event (the same step as actions.JoinGroupAction kind 2). */
public final class ListScrollTask implements Runnable {
    public final int index;
    public final int kind;
    public final EventListFragment fragment;

    public ListScrollTask(int index, int kind, EventListFragment fragment) {
        this.index = index;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new actions.JoinGroupAction(index, kind, fragment).run();
    }
}
