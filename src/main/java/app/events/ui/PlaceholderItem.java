package app.events.ui;

/**
 * List entry carrying no data; it stands as a placeholder row.
 */
public final class PlaceholderItem implements ListItem {

    public PlaceholderItem() {
    }
}
