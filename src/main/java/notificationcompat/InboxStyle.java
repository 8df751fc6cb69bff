package notificationcompat;

/** The local notifications' style: kind 1 a list of lines, otherwise one text with its title. */
public class InboxStyle extends styles.NotificationInfo {
    public InboxStyle(int kind) {
        super(kind);
    }
}
