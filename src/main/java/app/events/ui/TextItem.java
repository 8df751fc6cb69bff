package app.events.ui;

/**
 * List entry that shows only a single line of text.
 */
public final class TextItem implements ListItem {

    public String text;

    public TextItem() {
    }
}
