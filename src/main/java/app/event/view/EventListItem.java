/*
 * Pairs an event with the header text and the today flag used to show it as one list row.
 */
package app.event.view;

import net.zalmevex.android.model.EventModel;

public final class EventListItem {

    public EventModel event;
    public String headerText;
    public boolean isToday;

}
