/*
 * Uploads queued chat event models, which are messages that may carry an image, and removes the
 * handled ones from the queue. When an upload fails, it arranges a retry through an alarm
 * broadcast to StartUploadEventsReceiver. startUploadIfQueued is the entry point: it sends that
 * broadcast when the queue holds models and otherwise cancels the pending alarm. onHandleIntent
 * first cancels the retry alarm, then walks the queue. It updates the stored uploader interval on
 * alarm-started runs, sets a new exact alarm after that interval when any model failed, and
 * finally dequeues what succeeded. Setting and cancelling the alarm both go through
 * buildPendingIntent, so they refer to the same alarm.
 */
package net.zalmevex.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.logging.Logger;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetAuthenticationHelper;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.MessageModel;
import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.receiver.StartUploadEventsReceiver;

public class UploadEventsService extends IntentService {
    private static final String TAG = UploadEventsService.class.getSimpleName();
    private DataStore dataStore;
    private Familonet familonet;
    private FamilonetApplication application;

    public UploadEventsService() {
        super("UploadEventsService");
    }

    /**
     * Looks the queue up under the "queued_event_models" key. When the queue is empty, it cancels
     * the alarm and passes true, so the uploader interval is also reset through ChatHelper.
     */
    public static void startUploadIfQueued(final FamilonetApplication application) {
        if (!ChatHelper.hasEventModels("queued_event_models")) {
            Logger.forTag("UploadEventsService").info("No EventModels queued." + " Upload service will not be started");
            cancelAlarm(true, application);
        } else {
            Logger.forTag("UploadEventsService").info("Triggered upload events." + " Starting service using alarm manager...");
            // This broadcast carries no "started_from_alarm" extra, so a run started this way
            // reads false and does not update the uploader interval.
            application.sendBroadcast(new Intent(application, StartUploadEventsReceiver.class));
        }
    }

    /**
     * AlarmManager.cancel matches by intent equality, meaning the component and request code and
     * not the extras. Any alarm set with buildPendingIntent is therefore removed. Passing false
     * keeps the current interval, which lets it keep changing across retries.
     */
    public static void cancelAlarm(final boolean resetUploaderInterval, final FamilonetApplication application) {
        ChatHelper.log("Cancel alarm");

        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildPendingIntent(application));
        if (resetUploaderInterval) {
            ChatHelper.resetUploaderInterval();
        }
    }

    private static PendingIntent buildPendingIntent(final Context context) {
        Intent serviceIntent = new Intent(context, StartUploadEventsReceiver.class);
        serviceIntent.putExtra("started_from_alarm", true);
        // Request code 0 and FLAG_ONE_SHOT: the broadcast can be delivered only once, and every
        // call rebuilds an equal intent so it can be cancelled.
        return PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.forTag("UploadEventsService").info("Service created");

        // onHandleIntent relies on these three fields being set here. The cast requires the
        // running Application to be a FamilonetApplication.
        application = (FamilonetApplication) getApplication();
        dataStore = DataStore.from(application);
        familonet = application.familonet;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Clears any retry alarm that is still pending before work starts. It passes false so the
        // interval is not reset, and the update further down can build on it.
        cancelAlarm(false, application);

        boolean startedFromAlarm = intent.getBooleanExtra("started_from_alarm", false);
        logMessage("onHandleIntent, startedFromAlarm:" + startedFromAlarm);
        // Holds models that were either uploaded or rejected as duplicates. Models that failed are
        // left out and stay queued.
        List<EventModel> modelsSafeToDequeue = new ArrayList<EventModel>();
        boolean error = false;

        List<EventModel> queuedEvents = ChatHelper.getQueuedEventModels();
        for (EventModel eventModel : queuedEvents) {
            // Null entries are skipped, but they still count in queuedEvents.size(). A queue that
            // contains one therefore never passes the all-handled comparison further down.
            if (eventModel != null) {
                logMessage("process EventModel with associatedModel:" + eventModel.getAssociatedModel());
                try {
                    // Authentication is checked again for each model, so a session that ends
                    // partway through the loop is re-established before the next upload.
                    if (!familonet.authenticated()) {
                        FamilonetAuthenticationHelper.authenticate(FamilonetAuthenticationHelper.AuthenticationBundle.build(application), familonet);
                    }

                    // The associated model must be a MessageModel. Any other type throws
                    // ClassCastException, which the generic catch turns into a retry.
                    MessageModel messageModel = (MessageModel) eventModel.getAssociatedModel();
                    logMessage("MessageModel, msg:" + messageModel.getMessage());
                    ImageModel imageModel = messageModel.getImage();

                    if (imageModel != null) {
                        // The image bytes are stored as a separate setting keyed "image_data:"
                        // plus the image id. The setting is deleted only after createImage
                        // succeeds. If createImage throws, the data stays, and the next retry
                        // uploads the image again.
                        String encodedImageData = dataStore.loadSetting("image_data:" + imageModel.getId());
                        //only continue if there is the actual image data
                        if (!TextUtils.isEmpty(encodedImageData)) {
                            imageModel.setData(encodedImageData);
                            imageModel.setIsUploading(true);
                            familonet.createImage(imageModel);
                            dataStore.deleteSetting("image_data:" + imageModel.getId());
                        }
                        // Runs whether or not data was found, so the image attached to the message
                        // below never carries its encoded data.
                        imageModel.removeDataForEmbedding();
                        imageModel.setIsUploading(false);
                    }

                    messageModel.setImage(imageModel);
                    familonet.createMessage(messageModel);

                    // The "uploaded" state is stored before the model is marked for dequeuing. The
                    // duplicate branch below never sets this state.
                    eventModel.setUploadingState("uploaded");
                    dataStore.storeModel(eventModel);
                    modelsSafeToDequeue.add(eventModel);
                    logMessage("successfully uploaded an EventModel" + (imageModel == null ? "" : " with image " + imageModel.getId()));

                } catch (FamilonetException.DuplicateIdException ex) {
                    // The server already holds this id, so the model is dequeued without being
                    // stored as uploaded.
                    logMessage("DuplicatedIdException");
                    modelsSafeToDequeue.add(eventModel); //if duplication, then remove it from queue
                } catch (Exception e) {
                    // The loop carries on with the next model after a failure. Only the models
                    // that failed stay queued, and the single error flag schedules one retry for
                    // all of them.
                    logMessage("Exception:" + e.getMessage());
                    Logger.error(e, e.getMessage());
                    //the upload should be retried again
                    error = true;
                }
            }
        }

        // Applies only to runs that carry the alarm extra. It happens whether or not this run
        // failed, so the retry below already uses the updated value.
        if (startedFromAlarm) {
            ChatHelper.doubleUploaderInterval("event_uploader_interval");
        }

        if (error) {
            //schedule a retry after the current uploader interval
            Calendar calendar = Calendar.getInstance();
            AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // For example, if the stored interval is 120000 ms, the retry fires two minutes after
            // now.
            long eventUploaderInterval = FamilonetPreferences.getEventUploaderInterval(application, "event_uploader_interval");
            // From KITKAT on, set() may be delivered later than asked, so setExact is used there
            // to keep the retry time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + eventUploaderInterval, buildPendingIntent(application));
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + eventUploaderInterval, buildPendingIntent(application));
            }
            ChatHelper.log("AddAlarm with interval:" + eventUploaderInterval);
        }
        //if all models were uploaded, cancel the alarm again to prevent unnecessary wakeups
        if (modelsSafeToDequeue.size() == queuedEvents.size()) {
            // The sizes can only match when no error occurred, so this never removes an alarm set
            // in this same run. Its effect is to reset the interval. An empty queue also gives 0
            // == 0 and lands here.
            cancelAlarm(true, application);
        }
        // Dequeuing runs after the alarm decisions and is called even when the list is empty.
        ChatHelper.dequeueEventModel(modelsSafeToDequeue);

        // Refreshes the active group after every run, whatever the upload outcome.
        RefreshAccountService.refreshActiveGroup(this);
    }

    @Override
    public void onDestroy() {
        Logger.forTag("UploadEventsService").info("Service destroyed");
        super.onDestroy();
    }

    /**
     * Sends the message to ChatHelper's log with the class tag in front, not to Logger.
     */
    private static void logMessage(String message) {
        ChatHelper.log(TAG + ":" + message);
    }
}
