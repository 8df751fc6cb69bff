/*
 * Holds one timeline entry's events, plus the count and label its footer shows.
 */
package app.events.ui;

import java.util.ArrayList;

public final class EventGroup implements ListItem {

    public final ArrayList events = new ArrayList<>();

    public int count;

    public String label;

}
