/*
 * Marks one notification category as read for the signed-in user. The intent's
 * extra_notification_type picks a category, and the matching NotificationDataHelper method stores
 * the last read id. Six categories use the user's circles; INVITATION uses the user id. Nothing
 * happens when signed out or when there is no current user.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Intent;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.NotificationDataHelper;
import net.zalmevex.util.display.AccountChecker;

public class SetEventsReadService extends IntentService {

    /**
     * The full class name names the worker thread.
     */
    private static final String threadName = SetEventsReadService.class.getName();

    public SetEventsReadService() {
        super(threadName);
    }

    @Override
    public void onCreate() {
    	super.onCreate();

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Assumes the application object is a FamilonetApplication; any other type would throw
        // ClassCastException.
        FamilonetApplication app = ((FamilonetApplication) getApplication());

        if (!AccountChecker.isLoggedIn(this)) {
            return; // user has signed out
        }

        UserModel user = DataStore.from(app).getCurrentUser();

        if (user != null) {
            String notification_type = intent.getStringExtra("extra_notification_type");
            // The extra must exactly match an enum constant name: a missing extra throws
            // NullPointerException and an unknown name throws IllegalArgumentException.
            NotificationDataHelper.NotificationType notificationType = NotificationDataHelper.NotificationType.valueOf(notification_type);

            switch (notificationType) {
                case CHAT:
                    NotificationDataHelper.saveLastReadChatEventId(user.getCircles());
                    break;
                case ALERT:
                    NotificationDataHelper.saveLastReadAlertEventId(user.getCircles());
                    break;
                case ZONEACTION:
                    NotificationDataHelper.saveLastReadZoneactionEventId(user.getCircles());
                    break;
                case REQUEST:
                    NotificationDataHelper.saveLastReadRequestEventId(user.getCircles());
                    break;
                case NOTICE:
                    NotificationDataHelper.saveLastReadNoticeEventId(user.getCircles());
                    break;
                case USER:
                    NotificationDataHelper.saveLastReadUserEventId(user.getCircles());
                    break;
                case INVITATION:
                    // Invitations are tracked per user rather than per circle, so only the user id
                    // is passed.
                    NotificationDataHelper.saveLastReadInvitationId(user.getId());
                    break;
            }
        }
    }

}
