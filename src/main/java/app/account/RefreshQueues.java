package app.account;

import java.util.ArrayList;

/**
 * What an account refresh collects for one circle in five lists, each created empty. This class
 * does not lock around them.
 */
public final class RefreshQueues {
    public final ArrayList changedZones = new ArrayList();
    public final ArrayList circlesToIgnore = new ArrayList();
    public final ArrayList circlesToDelete = new ArrayList();
    public final ArrayList requests = new ArrayList();
    public final ArrayList alerts = new ArrayList();

    public RefreshQueues() {
    }
}
