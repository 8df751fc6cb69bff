package compat;

/** The event notifications' style: kind 1 a list of lines, otherwise one text. */
public class ExpandedTextStyle extends styles.NotificationInfo {
    public ExpandedTextStyle(int kind) {
        super(kind);
    }
}
