package notificationcompat;

/** The chat notification's style: kind 1 a list of lines, otherwise one text. */
public class ContentStyle extends notificationbase.NotificationInfo {
    public ContentStyle(int kind) {
        super(kind);
    }
}
