package app.events.ui;

/**
 * An entry of the event timeline: an event group, a line of text or a placeholder.
 */
public interface ListItem {
}
