/*
 * Contract for turning an event model into a description string.
 */
package app.alerts;

import net.zalmevex.android.model.EventModel;

public interface EventDescriber {

    String describe(EventModel eventModel);
}
