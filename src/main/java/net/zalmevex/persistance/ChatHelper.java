package net.zalmevex.persistance;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import util.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.MessageModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.service.UploadEventsService;
import net.zalmevex.ui.image.BitmapLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two persisted lists of event ids in the DataStore: the queue of events waiting for upload
 * and the list of events already uploaded. Every change loads the whole list, edits it and saves
 * it back.
 */
public class ChatHelper
{
    // indicates that the event will be uploaded. this should change to
    // EVENT_MODEL_UPLOADING_STATE_UPLOADED if succeeded
    public static final String EVENT_MODEL_UPLOADING_STATE_UPLOADING = "uploading";
    // indicates that the event has been sucessfully uploaded
    public static final String EVENT_MODEL_UPLOADING_STATE_UPLOADED = "uploaded";

    // the identifier which identifies the event stored at DataStore.
    // Link the event with this prefs-key
    public static final String UPLOADED_EVENT_MODELS = "uploaded_event_models";

    // the default delay til next upload
    public static final long EVENT_UPLOADER_DEFAULT_INTERVAL = 15 * 1000L;

    // the prefs key of the uploader interval used by the network receiver
    public static final String PREFS_KEY_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_INTERVAL =
            "event_uploader_network_interval";

    // the prefs key of the last time the uploader was started by the network receiver
    public static final String PREFS_KEY_LAST_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_TIME =
            "last_event_uploader_network_time";

    // the identifier which will indicate that the event is queued to be uploaded
    public static final String QUEUED_EVENT_MODELS = "queued_event_models";

    // the interval of the upload scheduler
    public static final String PREFS_KEY_EVENT_UPLOADER_INTERVAL = "event_uploader_interval";

    /**
     * Returns the queued events in queue order. An id whose model can no longer be loaded is
     * dropped from the stored queue as a side effect of this read.
     */
    public static List<EventModel> getQueuedEventModels()
    {
        List<EventModel> modelList = new ArrayList<>();
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> models = DataStore.from(familonetApplication)
                .loadStringArray(QUEUED_EVENT_MODELS);

        for (String modelId : models) {
            EventModel eventModel = DataStore.from(familonetApplication)
                    .getModel(modelId, EventModel.class);

            // cancelUploadOfEventModel rewrites the stored queue, but the loop keeps iterating the
            // list loaded above, so the iteration is not disturbed.
            if (eventModel == null) {
                cancelUploadOfEventModel(modelId);
                continue;
            }

            modelList.add(eventModel);
        }

        return modelList;
    }

    /**
     * Unlike the queued list, an id whose model cannot be loaded still adds an entry here, so the
     * result can hold null. getLocalCopyOfEventModel skips such entries.
     */
    public static List<EventModel> getUploadedEventModels()
    {
        List<EventModel> modelList = new ArrayList<>();
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> models = DataStore.from(familonetApplication)
                .loadStringArray(UPLOADED_EVENT_MODELS);

        for (String modelId : models) {
            EventModel loadedEvent = DataStore.from(familonetApplication)
                    .getModel(modelId, EventModel.class);
            log("getUploadedEventModels, id:" + modelId + "; LoadedEvent from Store:" +
                    loadedEvent);

            modelList.add(loadedEvent);
        }

        return modelList;
    }

    public static void enqueueEventModel(EventModel eventModel)
    {
        log("enqueueEventModel, eventModel:" + eventModel + ", associatedModel:" +
                eventModel.getAssociatedModel());
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> models = DataStore.from(familonetApplication)
                .loadStringArray(QUEUED_EVENT_MODELS);
        // An id that is already queued is not added again, so each event appears in the queue only
        // once.
        if (!models.contains(eventModel.getId())) {
            models.add(eventModel.getId());
        }

        DataStore.from(familonetApplication)
                .saveStringArray(models, QUEUED_EVENT_MODELS);
    }

    /**
     * Moves the given events from the queue to the uploaded list. The uploaded list is saved
     * before the queue, so a failure in between leaves an event in both lists rather than in
     * neither.
     */
    public static void dequeueEventModel(List<EventModel> eventModels)
    {
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> models = DataStore.from(familonetApplication)
                .loadStringArray(QUEUED_EVENT_MODELS);

        for (EventModel model : eventModels) {
            // remove(Object) drops only the first match. That is enough because enqueueEventModel
            // never stores an id twice.
            models.remove(model.getId());
        }

        addUploadedEventModels(eventModels);
        DataStore.from(familonetApplication).saveStringArray(models,
                QUEUED_EVENT_MODELS);
    }

    public static void cancelUploadOfEventModel(String eventModelId)
    {
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> models = DataStore.from(familonetApplication)
                .loadStringArray(QUEUED_EVENT_MODELS);

        models.remove(eventModelId);

        DataStore.from(familonetApplication).saveStringArray(models, QUEUED_EVENT_MODELS);
    }

    public static void addUploadedEventModels(List<EventModel> models)
    {
        FamilonetApplication familonetApplication = FamilonetApplication.getInstance();
        List<String> uploadedEvents = DataStore.from(familonetApplication)
                .loadStringArray(UPLOADED_EVENT_MODELS);

        for (EventModel model : models) {
            if (!uploadedEvents.contains(model.getId())) {
                uploadedEvents.add(model.getId());
            }
        }

        DataStore.from(familonetApplication).saveStringArray(uploadedEvents,
                UPLOADED_EVENT_MODELS);
    }

    /**
     * Deletes the local copy that matches realEventModel's associated model. It copies that copy's
     * datetime onto realEventModel and returns its stored order value. Returns 0 when no copy is
     * found.
     */
    public static int removeUploadedEventModel(EventModel realEventModel)
    {
        log("removeUploadedEventModel, realEventModel:" + realEventModel + ", associatedModel:" +
                realEventModel.getAssociatedModel());
        EventModel localEventModel = getLocalCopyOfEventModel(realEventModel);

        int oldPersistancePosition = 0;

        if (localEventModel != null) {
            log("removeUploadedEventModel, found a local copy, remove it now, ID:" + localEventModel.getId());
            // remember the datetime of the localEventModel
            realEventModel.setDatetime(localEventModel.getDatetime());

            // and now delete the model from the DataStore
            FamilonetApplication familonetApplication = FamilonetApplication
                    .getInstance();
            List<String> models = DataStore.from(familonetApplication)
                    .loadStringArray(UPLOADED_EVENT_MODELS);

            models.remove(localEventModel.getId());

            DataStore.from(familonetApplication).saveStringArray(
                    models, UPLOADED_EVENT_MODELS);

            // use the old order value
            oldPersistancePosition = DataStore.from(familonetApplication).getOrderFromPersistence(localEventModel.getId());

            DataStore.from(familonetApplication)
                    .deleteModel(localEventModel);

        }

        return oldPersistancePosition;
    }

    /**
     * True only when the setting under key holds a non-empty string. A setting that was never
     * saved counts as empty.
     */
    public static boolean hasEventModels(String key)
    {
        FamilonetApplication familonetApplication = FamilonetApplication
                .getInstance();
        String models = DataStore.from(
                familonetApplication).loadSetting(key);

        // if the models string is empty we return false
        return !TextUtils.isEmpty(models);

    }

    /**
     * get the local copy of the EventModel, matched by the id of its associated model.
     *
     * @param realEventModel the event model to look up
     * @return the local copy or null if none was found
     */
    public static EventModel getLocalCopyOfEventModel(EventModel
                                                              realEventModel)
    {
        // Returns null when nothing matches. Any exception is logged and also gives null; an
        // event without an associated model is skipped.
        log("getLocalCopyOfEventModel");
        try {
            List<EventModel> events =
                    ChatHelper.getUploadedEventModels();

            for (EventModel localModel : events) {
                if (localModel == null) {
                    log("EventModel ist null, must not happen");
                    continue;
                }
                if (localModel.getAssociatedModel() == null) {
                    continue;
                }
                log("event AssociatedModel:" + localModel.getAssociatedModel());

                // Matches on the associated model's id, not on the event id.
                if (localModel.getAssociatedModel().getId().equals(
                        realEventModel.getAssociatedModel().getId())) {
                    log("Found a localCopy");
                    return localModel;
                }
            }
        } catch (Exception e) {
            log("Exception:" + e.getMessage());
        }
        log("didn't found a copy");
        return null;
    }

    public static void log(String log)
    {
        Logger.log(log);
    }

    /**
     * reset the event uploader interval and the network receiver
     * uploader interval to the default value
     */
    public static void resetUploaderInterval()
    {
        log("resetUploaderInterval");
        FamilonetApplication familonetApplication = FamilonetApplication
                .getInstance();
        // Both keys go back to 15000 ms.
        FamilonetPreferences.saveEventUploaderInterval(
                familonetApplication, PREFS_KEY_EVENT_UPLOADER_INTERVAL,
                EVENT_UPLOADER_DEFAULT_INTERVAL);

        FamilonetPreferences.saveEventUploaderInterval(
                familonetApplication,
                PREFS_KEY_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_INTERVAL,
                EVENT_UPLOADER_DEFAULT_INTERVAL);
    }

    /**
     * doubles the uploader interval stored under the given key.
     */
    public static void doubleUploaderInterval(String intervalKey)
    {
        // Starting from the 15000 ms default, successive calls store 30000, 60000, then 120000. A
        // key that was never saved reads as the default.
        FamilonetApplication familonetApplication = FamilonetApplication
                .getInstance();

        long interval = FamilonetPreferences.getEventUploaderInterval(
                familonetApplication, intervalKey);

        FamilonetPreferences.saveEventUploaderInterval(
                familonetApplication, intervalKey, interval * 2);
        log("doubleUploaderInterval:" + intervalKey + ";, oldVal:" + interval + "; newVal:" + interval * 2);
    }

    /**
     * creates an ImageModel and stores the Bitmap in the DataStore settings.
     *
     * @param fileUri    the file uri we want to store
     * @param privateKey the key passed on to the ImageModel
     * @return ImageModel if everything works else null
     */
    public static ImageModel createImageModel(Activity activity, Uri fileUri,
                                              String privateKey)
    {
        // Returns null when there is no current user. If any step throws, it also returns null.
        // Because the ImageModel is stored before the image data is saved, a throw after
        // storeModel leaves the model stored without data.
        try {
            Bitmap bitmap = BitmapLoader.decodeBitmap(BitmapLoader.getFilePath(activity,
                    fileUri));
            UserModel userModel = DataStore.from(activity).getCurrentUser();

            if (null == userModel) {
                return null;
            }

            String userId = userModel.getId();

            ImageModel imageModel = new ImageModel(userId,
                    null, bitmap.getWidth(), bitmap.getHeight(),
                    true, new Date(),
                    new String[]{privateKey});
            DataStore.from(activity).storeModel(imageModel);

            ByteArrayOutputStream byteArrayOutputStream = new
                    ByteArrayOutputStream();
            // JPEG at quality 50. The bytes are saved as Base64 under "image_data:" followed by
            // the model id.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                    byteArrayOutputStream);
            byte[] imageData = byteArrayOutputStream.toByteArray();

            String encodedData = new String(Base64.encode(imageData, Base64.DEFAULT));

            // store the image in the DataStore settings as base64 encoded string
            DataStore.from(activity).saveSetting(
                    "image_data:" + imageModel.getId(), encodedData);
            return imageModel;
        } catch (Exception e) {
            Logger.logException(e, e.getMessage());
        }
        return null;
    }

    public static EventModel createMessage(ImageModel imageModel, String text,
                                           String privateKey)
    {

        EventModel model = null;

        // Returns null only when both text and image are missing. Whitespace-only text is not
        // empty here, so "  " passes and trims to "".
        if (TextUtils.isEmpty(text) && imageModel == null) {
            return model;
        }

        FamilonetApplication familonetApplication = FamilonetApplication
                .getInstance();
        DataStore dataStore = DataStore.from(familonetApplication);
        UserModel userModel = dataStore.getCurrentUser();

        if (null == userModel) {
            return null;
        }

        String userId = userModel.getId();

        String userNickname = userModel.getName();

        String messageStr = null;
        if (!TextUtils.isEmpty(text)) {
            messageStr = text.trim();
        }

        MessageModel messageModel;
        messageModel = new MessageModel(userId, userNickname,
                messageStr, new String[]{privateKey},
                new String[]{});

        if (null != imageModel) {
            messageModel.setImage(imageModel);
        }

        // The message is stored before it is encoded. If encode fails, the method returns null
        // with the message already stored.
        dataStore.storeModel(messageModel);

        JSONObject messageObject = null;
        try {
            messageObject = messageModel.encode();
        } catch (JSONException e) {
            return null;
        }

        // create an model we have to post
        model = new EventModel(privateKey,
                userId, EventModel.Type.MESSAGE_CREATED.id, "message",
                messageModel, EVENT_MODEL_UPLOADING_STATE_UPLOADING, messageObject);
        // set the user id as publisher id because its from the user himself
        model.setPublisherId(userId);

        // Steps run in this order: store the event, queue its id, reset the intervals, then start
        // the service. This way the service finds the new id in the queue and the default delay.
        dataStore.storeModel(model);

        // enqueue the Flag of an Event we want to upload
        enqueueEventModel(model);

        // reset the uploader intervals
        resetUploaderInterval();

        // start the upload of the queued events
        UploadEventsService.startUploadIfQueued(familonetApplication);

        return model;
    }
}
