/*
 * Manages the local queue of chat events waiting for upload and the list of events already
 * uploaded, both kept in DataStore as string arrays of event ids under fixed keys. createMessage
 * stores a new message and its event, enqueues the event, resets the backoff and then asks
 * UploadEventsService to upload. The uploader's backoff lives in FamilonetPreferences:
 * resetUploaderInterval sets both interval keys to the default, and doubleUploaderInterval doubles
 * one of them. removeUploadedEventModel matches an incoming event against the uploaded list
 * through getLocalCopyOfEventModel and deletes the matching local copy.
 */
package net.zalmevex.android.persistance;

import app.logging.Logger2;
import app.share.model.SharedImageModel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.IBaseModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.service.UploadEventsService;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatHelper {

    public static final String PREFS_KEY_EVENT_UPLOADER_INTERVAL = "event_uploader_interval";

    public static final String PREFS_KEY_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_INTERVAL = "event_uploader_network_interval";

    /**
     * 15,000 ms; FamilonetPreferences also returns this value when no interval is stored under a
     * key.
     */
    public static final long EVENT_UPLOADER_DEFAULT_INTERVAL = TimeUnit.SECONDS.toMillis(15);

    public static final String UPLOADED_EVENT_MODELS = "uploaded_event_models";

    public static final String QUEUED_EVENT_MODELS = "queued_event_models";

    public static final String EVENT_MODEL_UPLOADING_STATE_UPLOADING = "uploading";

    public static final String EVENT_MODEL_UPLOADING_STATE_UPLOADED = "uploaded";

    private ChatHelper() {
        throw new AssertionError("No instances.");
    }

    @Deprecated
    public static EventModel createMessage(SharedImageModel sharedImage, String message, String groupId, Context context) {

        // Returns null only when there is neither text nor an image, so an image with an empty
        // message still goes through.
        if (TextUtils.isEmpty(message) && null == sharedImage) {
            return null;
        }

        final DataStore dataStore = FamilonetApplication.fromContext(context).appComponent.dataStore();

        final UserModel currentUserModel = dataStore.getCurrentUser();
        // Without a current user there is no author id, so null is returned before anything is
        // stored.
        if (null == currentUserModel) {
            return null;
        }

        final String currentUserId = currentUserModel.getId();
        final String currentUserName = currentUserModel.getName();

        // Empty text becomes null and any other text is trimmed, so "  hi " is sent as "hi".
        final String safeMessage = TextUtils.isEmpty(message) ? null : message.trim();

        final MessageModel messageModel = new MessageModel(currentUserId, currentUserName, safeMessage, new String[]{groupId}, new String[]{}, sharedImage);
        dataStore.storeModel(messageModel);

        final JSONObject jsonObject;
        try {
            // The message is persisted first, and its JSON encoding then becomes the payload of
            // the event.
            jsonObject = messageModel.encode();
        } catch (JSONException e) {
            Logger2.warn(e);
            return null;
        }

        final EventModel eventModel = new EventModel(groupId, currentUserId, EventModel.Type.MESSAGE_CREATED.id, "message", messageModel,  "uploading", jsonObject);
        dataStore.storeModel(eventModel);

        enqueueEventModel(eventModel, context);
        // A new message restarts the backoff at the default interval before the upload is
        // triggered.
        resetUploaderInterval(context);

        UploadEventsService.triggerUpload(context);

        return eventModel;
    }

    public static void doubleUploaderInterval(String uploaderIntervalPrefKey, Context context) {
        long interval = FamilonetPreferences.getEventUploaderInterval(context, uploaderIntervalPrefKey);
        // Each call doubles the stored value, and the code sets no cap: 15 s becomes 30 s, then 60
        // s, until resetUploaderInterval restores 15 s.
        FamilonetPreferences.saveEventUploaderInterval(context, uploaderIntervalPrefKey, interval * 2);
    }

    public static void enqueueEventModel(EventModel eventModel, Context context) {
        List<String> queuedEventModelIds = FamilonetApplication.fromContext(context).appComponent.dataStore().loadStringArray(QUEUED_EVENT_MODELS);

        // An id that is already queued is not added again, so enqueueing the same event twice
        // leaves one entry.
        if (!queuedEventModelIds.contains(eventModel.getId())) {
            queuedEventModelIds.add(eventModel.getId());
        }

        FamilonetApplication.fromContext(context).appComponent.dataStore().saveStringArray(queuedEventModelIds, QUEUED_EVENT_MODELS);
    }

    /**
     * Scans the uploaded events and returns the first one whose associated model has the same id
     * as the given event's associated model; returns null when nothing matches.
     */
    public static EventModel getLocalCopyOfEventModel(EventModel eventModel, Context context) {
        try {
            final DataStore dataStore = FamilonetApplication.fromContext(context).appComponent.dataStore();

            List<EventModel> existingEventModels = getUploadedEventModels(context);

            for (EventModel ev : existingEventModels) {
                if (ev == null) {
                    continue;
                }

                IBaseModel eventModelLocalCopy = (IBaseModel) ev.getAssociatedModel(dataStore);
                // Uploaded entries whose model cannot be found locally are skipped.
                if (eventModelLocalCopy == null) {
                    continue;
                }
                Object uploadedModel = eventModel.getAssociatedModel(dataStore);
                if (uploadedModel instanceof IBaseModel) {
                    if (eventModelLocalCopy.getId().equals(((IBaseModel) uploadedModel).getId())) {
                        return ev;
                    }
                } else if (uploadedModel instanceof ZoneModel) {
                    if (eventModelLocalCopy.getId().equals(((ZoneModel) uploadedModel).id())) {
                        return ev;
                    }
                } else {
                    //This shouldn't happen
                    Logger2.error("Unhandled type %s", uploadedModel.getClass());
                }
            }
        } catch (Exception e) {
            // Any exception during the scan gives null, the same result as finding no match.
            Logger2.warn(e);
            return null;
        }

        return null;
    }

    public static List<EventModel> getUploadedEventModels(Context context) {
        ArrayList<EventModel> models = new ArrayList<>();
        final DataStore dataStore = FamilonetApplication.fromContext(context).appComponent.dataStore();
        List<String> identifiers = dataStore.loadStringArray(UPLOADED_EVENT_MODELS);
        for (String id : identifiers) {
            // The list holds whatever getModel returns for each id, and getLocalCopyOfEventModel
            // skips null entries.
            models.add(dataStore.getModel(id, EventModel.class));
        }
        return models;
    }

    /**
     * Resets backoff interval of periodic uploader
     */
    public static void resetUploaderInterval(Context context) {
        FamilonetPreferences.saveEventUploaderInterval(context, PREFS_KEY_EVENT_UPLOADER_INTERVAL, EVENT_UPLOADER_DEFAULT_INTERVAL);
        FamilonetPreferences.saveEventUploaderInterval(context, PREFS_KEY_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_INTERVAL, EVENT_UPLOADER_DEFAULT_INTERVAL);
    }

    /**
     * Checks if a non-empty setting is stored for the provided key
     *
     * @param key     Key name to check in {@link net.zalmevex.android.persistance.DataStore}
     * @param context Used to retrieve {@link net.zalmevex.android.persistance.DataStore}
     * @return True if a non-empty value for the provided key exists, else false
     */
    public static boolean hasEventModels(String key, Context context) {
        return !TextUtils.isEmpty(FamilonetApplication.fromContext(context).appComponent.dataStore().loadSetting(key));
    }

    /**
     * Returns 0 when no local copy matches; otherwise it returns the stored order of the copy it
     * removes.
     */
    public static int removeUploadedEventModel(EventModel eventModel, Context context) {
        EventModel eventModelLocalCopy = getLocalCopyOfEventModel(eventModel, context);
        if (eventModelLocalCopy == null) {
            return 0;
        }
        // The incoming event takes over the local copy's datetime before that copy is deleted.
        eventModel.setDatetime(eventModelLocalCopy.getDatetime());
        List<String> uploadedEventModelIds = FamilonetApplication.fromContext(context).appComponent.dataStore().loadStringArray(UPLOADED_EVENT_MODELS);
        uploadedEventModelIds.remove(eventModelLocalCopy.getId());
        FamilonetApplication.fromContext(context).appComponent.dataStore().saveStringArray(uploadedEventModelIds, UPLOADED_EVENT_MODELS);

        // Read before deleteModel runs, so the lookup still refers to the stored copy.
        final int order = FamilonetApplication.fromContext(context).appComponent.dataStore().getOrderFromPersistence(eventModelLocalCopy.getId());
        FamilonetApplication.fromContext(context).appComponent.dataStore().deleteModel(eventModelLocalCopy);

        return order;
    }
}
