package app.account;

import java.util.ArrayList;

/**
 * What an account refresh collects for one circle in five lists, each created empty. This class
 * does not lock around them.
 */
public final class RefreshQueues {
    public final ArrayList<String> changedZones = new ArrayList<>();
    /** Ids of events' models (users, circles) not to store again. */
    public final ArrayList<String> circlesToIgnore = new ArrayList<>();
    /** Ids of models to delete: circles the user was removed from, and deleted users. */
    public final ArrayList<String> circlesToDelete = new ArrayList<>();
    /** Ids of request events to notify about. */
    public final ArrayList<String> requests = new ArrayList<>();
    public final ArrayList<app.events.Alert> alerts = new ArrayList<>();

    public RefreshQueues() {
    }
}
