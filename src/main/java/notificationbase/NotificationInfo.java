package notificationbase;

/** The expanded style under the name the chat and request notifications use. */
public abstract class NotificationInfo extends styles.NotificationInfo {
    protected NotificationInfo(int kind) {
        super(kind);
    }
}
