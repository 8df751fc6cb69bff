/*
 * Uploads the queued trackings through the injected uploader and returns 0 on success or 2 on
 * failure. When the upload fails or throws, it searches the tracking queue for the entry whose id
 * equals the stored "critical_tracking_id" setting. If it finds one, it posts a notification whose
 * text is that entry's last zone action. Both injected fields are set in onCreate, so a() needs
 * onCreate to have run first.
 */
package net.zalmevex.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.al;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.model.QueuedTrackingModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.service.sync.TrackingQueueUploader;
import net.zalmevex.android.ui.NotificationFactory;

public class UploadTrackingsService extends com.google.android.gms.gcm.d_2 {

    @Inject
    TrackingQueueUploader sendQueueRunner;
    @Inject
    DataStore dataStore;

    @Override
    public void onCreate() {
        super.onCreate();
        e.a.a_2.a("UploadTrackingsService").b("Service created");
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override
    public final int a() {
        e.a.a_2.a("UploadTrackingsService").b("Run task");
        Boolean success;
        // Any exception from the upload counts as a failure, so the critical-tracking check below
        // still runs.
        try {
            success = (Boolean) sendQueueRunner.upload().a();
        } catch (Exception exception) {
            e.a.a_2.c(exception);
            success = false;
        }
        if (!success) {
            String id = dataStore.loadSetting("critical_tracking_id");
            QueuedTrackingModel criticalTracking = null;
            // If several queued entries share the id, the last match wins; when nothing matches,
            // no notification is posted.
            for (QueuedTrackingModel trackingModel : dataStore.getTrackingQueue())
                if (trackingModel.getId().equals(id))
                    criticalTracking = trackingModel;
            if (criticalTracking != null) {
                String production = criticalTracking.getLastZoneAction();
                String title = getString(R.string.notification_no_tracking_title);
                // The id comes from the title string's hash, so each failed run replaces the same
                // notification instead of adding another one.
                int mNotificationId = title.hashCode();

                Intent dismissIntent = new Intent(this, GroupActivity.class)
                        .putExtra("from_trackings_notif", true);

                // Tapping the notification opens GroupActivity with the from_trackings_notif flag
                // set; FLAG_ONE_SHOT lets this PendingIntent fire only once.
                PendingIntent dismissAction = PendingIntent.getActivity(this,
                        0,
                        dismissIntent,
                        PendingIntent.FLAG_ONE_SHOT);


                // The action button opens the address held in the no_events_sent_android_issue
                // string in a viewing app; its PendingIntent uses the notification id as its
                // request code.
                Intent androidBug = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.no_events_sent_android_issue)));

                PendingIntent freshStartPendingIntent = PendingIntent.getActivity(this,
                        mNotificationId,
                        androidBug,
                        0);


                final al.d_2 compAction = NotificationFactory.createBuilder(this)
                        .a(title)
                        .b(production)
                        .a(new al.c_2().a(title).b(production))
                        .b(false)
                        .a(BitmapFactory.decodeResource(getResources(), R.drawable.ic_push_general))
                        .a(dismissAction)
                        .a(getString(R.string.no_events_sent_push_info_button), freshStartPendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(mNotificationId, compAction.b());
            }
        }
        return success ? 0 : 2;
    }
}
