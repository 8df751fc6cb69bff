/*
 * Sends queued zone actions first and queued trackings second, one request each, removing every
 * model once it is sent or rejected with a non-retryable exception. Each run starts by setting a
 * safety alarm two minutes ahead that fires this same service again. A run without errors cancels
 * that alarm. A failed run leaves it pending and raises a failure counter stored in DataStore
 * settings. When that counter passes its limit, retries stop and a notification may be shown for a
 * failed tracking that changed zone state. A SimultaneousLoginException logs the user out and ends
 * the run at once. scheduleUpload starts the service through an immediate alarm that uses the same
 * PendingIntent.
 */
package net.zalmevex.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.logging.Logger;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.core.activities.MainActivity;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetAuthenticationHelper;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.geo.Fences;
import net.zalmevex.model.QueuedTrackingModel;
import net.zalmevex.model.TrackingModel;
import net.zalmevex.model.ZoneactionModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.consistency.ConsistencyHelper;

public class UploadTrackingsService extends IntentService {
    private DataStore dataStore;
    private Familonet familonet;
    private FamilonetApplication application;

    public UploadTrackingsService() {
        super("UploadTrackingsService");
    }

    /**
     * Only the tracking queue is checked here. Zone actions that are queued alone do not start an
     * upload through this method.
     */
    public static void scheduleUpload(final Context context) {
        DataStore store = DataStore.from(context);
        if (store.getTrackingQueue() != null && !store.getTrackingQueue().isEmpty()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Logger.forTag("UploadTrackingsService")
                        .info("Triggered upload trackings. Starting service using setExact() alarm manager...");
                // The trigger time is the current time, so the alarm fires at once. Because the
                // PendingIntent is the same one the retry alarm uses, this replaces any pending
                // retry.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), buildPendingIntent(context));
            } else {
                Logger.forTag("UploadTrackingsService")
                        .info("Triggered upload trackings. Starting service using set() alarm manager...");
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), buildPendingIntent(context));
            }
        } else {
            Logger.forTag("UploadTrackingsService")
                    .info("No trackings queued. Upload service will not be started");
        }
    }

    public static void cancelAlarm(final Context context) {
        Logger.forTag("UploadTrackingsService").info("Cancel future alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildPendingIntent(context));
    }

    private static PendingIntent buildPendingIntent(final Context context) {
        Intent serviceIntent = new Intent(context, UploadTrackingsService.class);
        // This targets the service directly, with request code 0 and FLAG_ONE_SHOT. Scheduling,
        // the retry alarm and cancelAlarm all build this same intent, so one cancel covers all of
        // them.
        return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    private static boolean isNonRetryable(final FamilonetException familonetException) {
        // The match is on the exact fully qualified class name. A subclass of a listed exception
        // is retried unless its own name is also listed.
        return Arrays.asList(Fences.NON_RETRYABLE_EXCEPTIONS).contains(familonetException.getClass().getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.forTag("UploadTrackingsService").info("Service created");
        application = FamilonetApplication.getInstanceFrom(this);
        dataStore = DataStore.from(application);
        familonet = application.familonet;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A safety alarm is set 120000 ms (2 minutes) ahead before any work starts. It stays
        // pending after a failed run, which gives the retry. Only a fully successful run or the
        // retry limit cancels it, as do empty queues.
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        long retryTime = System.currentTimeMillis() + 120000L;
        Logger.forTag("UploadTrackingsService").info("UploadTrackingsService rescheduled at %s", retryTime);
        // set() rather than setExact, so from KITKAT on the retry may arrive somewhat later than
        // two minutes. Using the shared PendingIntent replaces any alarm set by scheduleUpload.
        alarmManager.set(AlarmManager.RTC_WAKEUP, retryTime, buildPendingIntent(this));

        Logger.forTag("UploadTrackingsService").info("UploadTrackingsService started");

        boolean error = false;

        final List<QueuedTrackingModel> queuedTrackings = dataStore.getTrackingQueue();
        final List<ZoneactionModel> queuedZoneactions = dataStore.getZoneactionQueue();
        // When both queues are empty, nothing is sent and the alarm set above is cancelled.
        if (queuedTrackings.size() > 0 || queuedZoneactions.size() > 0) {
            Logger.forTag("UploadTrackingsService")
                    .info("%s Trackings and %s Zoneactions found, start sending... ",
                            queuedTrackings.size(), queuedZoneactions.size());

            // Both lists are sorted in place by their elements' own compareTo, so that ordering
            // decides the order in which they are sent.
            Collections.sort(queuedTrackings);
            Collections.sort(queuedZoneactions);

            //first send the zoneactions

            for (final ZoneactionModel zoneactionModel : queuedZoneactions) {
                try {
                    if (!familonet.authenticated()) {
                        FamilonetAuthenticationHelper.authenticate(FamilonetAuthenticationHelper.AuthenticationBundle.build(application), familonet);
                    }
                    familonet.createZoneaction(zoneactionModel);
                } catch (final FamilonetException familonetException) {
                    // Returning here skips the trackings, the failure counter and the consistency
                    // update, and leaves the safety alarm pending.
                    if (familonetException instanceof FamilonetException.SimultaneousLoginException) {
                        Logger.forTag("UploadTrackingsService").error(familonetException, "SimultaneousLoginException, perform a logout");
                        application.logout(false);
                        return;
                    } else if (isNonRetryable(familonetException)) {
                        dataStore.deleteModel(zoneactionModel);
                        continue;
                    }
                    error = true;
                    Logger.warn(familonetException, "There was an error sending");
                    // The break stops only the zone action loop. Zone actions that were not sent
                    // stay queued, but the tracking loop below still runs, and this error marks
                    // the whole run as failed.
                    break;
                }
                dataStore.deleteModel(zoneactionModel);
            }

            // Iterate over trackings
            for (final TrackingModel trackingModel : queuedTrackings) {
                //if trackings are older than 2 days drop them from the queue
                if ((System.currentTimeMillis() - trackingModel.getMeasured().getTime()) > (1000 * 60 * 60 * 24 * 2)) {
                    // Expired trackings are removed before authentication and count neither as
                    // sent nor as an error. The limit works out to 172800000 ms, which fits in an
                    // int and is widened for the long comparison.
                    dataStore.removeTrackingFromUploadQueue(trackingModel);
                    Logger.forTag("UploadTrackingsService").info("Removed expired tracking from queue: %s", trackingModel.getId());
                    continue;
                }

                try {
                    // Check authentication
                    if (!familonet.authenticated()) {
                        FamilonetAuthenticationHelper.authenticate(FamilonetAuthenticationHelper.AuthenticationBundle.build(application), familonet);
                    }

                    // Check important tracking failed alert
                    final boolean importantTrackingFailedAlert = Boolean.valueOf(DataStore.from(this).loadSetting("important_tracking_failed_alert"));
                    if (importantTrackingFailedAlert) {
                        dataStore.saveSetting("recovered_from_important_tracking_failed_alert", "true");
                    }

                    dataStore.saveSetting("important_tracking_failed_alert", "false");

                    // Send tracking model to server
                    familonet.createTracking(trackingModel);

                    // Save sent state of critical model
                    if (trackingModel.getId().equals(dataStore.loadSetting("critical_tracking_id"))) {
                        dataStore.saveSetting("critical_tracking_state", "true");
                    }


                } catch (final FamilonetException familonetException) {
                    /*
                     * Handle the different exceptions and take the right action
                     *
                     * 1. SimultaneousLoginException:
                     * A logout will be performed.
                     *
                     * 2. Non retryable exception: listed by class name in
                     * Fences#NON_RETRYABLE_EXCEPTIONS. This model will be dropped.
                     *
                     * 3. Everything else:
                     * The upload will be retried.
                     */

                    if (familonetException instanceof FamilonetException.SimultaneousLoginException) {
                        Logger.forTag("UploadTrackingsService").info("SimultaneousLoginException, perform a logout");
                        application.logout(false);
                        return;
                    } else if (isNonRetryable(familonetException)) {
                        dataStore.removeTrackingFromUploadQueue(trackingModel);
                        continue;
                    }

                    // There was an error sending the model. This means a retry will be performed later.
                    error = true;

                    // Mark the tracking as failed
                    trackingModel.setErrorWhileSending(true);
                    // Persists the error mark. The retry-limit branch re-reads the queue and looks
                    // for trackings with this mark.
                    trackingModel.store();

                    Logger.warn(familonetException, "There was an error sending");
                    // Trackings after the failed one are not attempted in this run and stay queued
                    // for the retry alarm.
                    break;
                }

                // If no exception: Remove sent tracking from queue
                dataStore.removeTrackingFromUploadQueue(trackingModel);
            }

            // error is also true when only a zone action failed, so a failed zone action alone
            // keeps the retry alarm and counts as a failure.
            if (!error) {
                Logger.forTag("UploadTrackingsService").info("Uploading finished successfully.");

                //set the "tracking_already_sent:" flag
                dataStore.saveSetting("tracking_already_sent:", "true");
                dataStore.saveSetting("connectivity_alert_flag", "false");

                //cancel the alarm when the last one has been successful
                UploadTrackingsService.cancelAlarm(this);

                //reset internal failure counter
                dataStore.saveSetting("upload_tracking_failure_restart_counter", "0");
            } else {
                Logger.forTag("UploadTrackingsService").info("Tracking upload: Uploading finished errors!");
                dataStore.saveSetting("connectivity_alert_flag", "true");

                //check internal failure counter
                String counterString = dataStore.loadSetting("upload_tracking_failure_restart_counter");
                int counter = 0;
                if (counterString != null) {
                    counter = Integer.parseInt(counterString);
                }

                //if more than 5 times failed in a row, stop the resending
                String notificationContent = null;
                // Counting runs in a row: failures one to five raise the stored counter from 0 to
                // 5. The sixth failure finds 5, which is above 4, so it stops retrying and resets
                // the counter.
                if (counter > 4) {
                    Logger.forTag("UploadTrackingsService").info("Stopping resending trackings, maximum amount of retries reached");
                    UploadTrackingsService.cancelAlarm(this);
                    //reset counter
                    dataStore.saveSetting("upload_tracking_failure_restart_counter", "0");

                    // Re-reads the queue after this run's removals. Each remaining tracking that
                    // is marked failed and changed zone state overwrites the notification text and
                    // critical id, so the last match in queue order wins.
                    List<QueuedTrackingModel> trackingModels = dataStore.getTrackingQueue();
                    for (TrackingModel trackingModel : trackingModels) {
                        if (trackingModel.hadErrorWhileSending() && trackingModel.hasChangedZoneState()) {
                            notificationContent = trackingModel.getLastZoneAction();
                            dataStore.saveSetting("critical_tracking_state", "false");
                            dataStore.saveSetting("critical_tracking_id", trackingModel.getId());
                        }
                    }
                } else {
                    Logger.forTag("UploadTrackingsService").info("Restart upload service after delay.");
                    //increase counter
                    counter++;
                    dataStore.saveSetting("upload_tracking_failure_restart_counter", Integer.toString(counter));
                }

                //notification
                if (!TextUtils.isEmpty(notificationContent)) {
                    Context context = application;

                    Intent trackingNotifyIntent = new Intent(context, MainActivity.class).putExtra("from_trackings_notif", true);
                    // Opens MainActivity with the "from_trackings_notif" extra. Request code 0
                    // with FLAG_ONE_SHOT means the pending intent can be sent once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, trackingNotifyIntent, PendingIntent.FLAG_ONE_SHOT);

                    showNotification(context.getString(R.string.notification_no_tracking_title), notificationContent, pendingIntent);
                }
            }

            // Runs after both successful and failed runs, but not after a logout return or when
            // both queues are empty.
            ConsistencyHelper.updateAndSendConsistencyModel(application);
        } else {
            // Nothing is queued, so the safety alarm set at the start of the run is removed.
            UploadTrackingsService.cancelAlarm(this);
        }
    }

    @Override
    public void onDestroy() {
        Logger.forTag("UploadTrackingsService").info("Service destroyed");
        super.onDestroy();
    }

    private void showNotification(String title, String content, PendingIntent contentIntent) {
        // setAutoCancel(false) keeps the notification after it is tapped. The large icon cast
        // requires that drawable to be a BitmapDrawable, and the second setSmallIcon replaces the
        // first.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setLargeIcon(((BitmapDrawable) this.getResources().getDrawable(R.drawable.ic_zalmevex_notification)).getBitmap())
                        .setSmallIcon(R.drawable.ic_zalmevex_notification)
                        .setContentIntent(contentIntent);
        NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // notification id derived from the title
        int hash = 7;
        for (int i = 0, len = title.length(); i < len; i++) {
            hash = hash * 31 + title.charAt(i);
        }
        mNotifyMgr.notify(hash, mBuilder.build());
    }
}
