package app.account;

import java.util.ArrayList;

/**
 * Five lists, each created empty. This class does not lock around them.
 */
public final class RefreshQueues {
    public final ArrayList pending = new ArrayList();
    public final ArrayList running = new ArrayList();
    public final ArrayList completed = new ArrayList();
    public final ArrayList failed = new ArrayList();
    public final ArrayList listeners = new ArrayList();

    public RefreshQueues() {
    }
}
