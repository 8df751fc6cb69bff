/*
 * Answers messages from a paired wearable, choosing an action by message path and replying to the
 * sending node through r.c.a with a path and byte payload. onCreate builds the wearable client and
 * fills the fields from the app component. Messages are handled only when the client check at the
 * top of onMessageReceived passes. /family publishes one data item per group member except the
 * current user, with an avatar PNG when one loads through ImageLoader.
 */
package net.zalmevex.android.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.ChatHelper;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.receiver.WearableActionReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles messages sent from the wearable and answers them.
 */
public class FamilonetWearableListenerService extends com.google.android.gms.wearable.WearableListenerService {

    private static final String PATH_GET_GROUP = "/get_group";
    private static final String PATH_SET_GROUP = "/set_group";
    private static final String PATH_LOGIN_STATE = "/login_state";
    private static final String PATH_CHECKIN = "/checkin";
    private static final String PATH_MESSAGE = "/message";
    private static final String PATH_NAVIGATE = "/navigate";
    private static final String PATH_FAMILY = "/family";

    private static final String LOGGED_IN = "logged_in";
    private static final String LOGGED_OUT = "logged_out";

    @Inject
    DataStore dataStore;

    @Inject
    net.zalmevex.android.image.loader.ImageLoader imageLoader;

    @Inject
    Familonet familonet;

    Handler handler;

    private com.google.android.gms.common.api.c_2 wearableClient;

    @Override
    public void onCreate() {
        // Created before anything else so that this handler is bound to the thread running
        // onCreate, which the avatar loads are posted to.
        handler = new Handler();
        super.onCreate();
        // Fields are read straight from component providers here, and ImageLoader is built per
        // service instance.
        app.injection2.AppComponent component = FamilonetApplication.get(this).component;
        dataStore = component.dataStoreProvider.get();
        familonet = component.familonetProvider.get();
        imageLoader = new net.zalmevex.android.image.loader.ImageLoader(this);
        wearableClient = new com.google.android.gms.common.api.c_2.a_2(this)
                .a(com.google.android.gms.wearable.r.l).b();
    }

    @Override
    public final void onMessageReceived(final com.google.android.gms.wearable.MessageEvent messageEvent) {
        com.google.android.gms.common.api.c_2 apiClient = wearableClient;
        // When this check fails, the message is dropped with no reply.
        if (apiClient.a(TimeUnit.SECONDS).b()) {

            switch (messageEvent.getPath()) {
                case PATH_MESSAGE:
                    // A null result from createMessage turns success false, and the reply payload
                    // is the bytes of "true" or "false".
                    boolean success = true;
                    if (ChatHelper.createMessage(null, new String(messageEvent.getData()), dataStore.getActiveGroupId(), FamilonetApplication.get(this)) == null) {
                        success = false;
                    }
                    com.google.android.gms.wearable.r.c.a(apiClient, messageEvent.getSourceNodeId(), PATH_MESSAGE, String.valueOf(success).getBytes()).a();
                    break;
                case PATH_GET_GROUP:
                    String activeGroupId = dataStore.getActiveGroupId();
                    byte[] payload;
                    // No active group gives an empty payload. The reply to /get_group goes out on
                    // /set_group.
                    if (TextUtils.isEmpty(activeGroupId)) {
                        payload = new byte[0];
                    } else {
                        payload = activeGroupId.getBytes();
                    }

                    com.google.android.gms.wearable.r.c.a(apiClient, messageEvent.getSourceNodeId(), PATH_SET_GROUP, payload).a();
                    break;
                case PATH_LOGIN_STATE:
                    // Replies with the bytes of "logged_in" or "logged_out" on the same path.
                    payload = familonet.hasAccount() ? LOGGED_IN.getBytes() : LOGGED_OUT.getBytes();
                    com.google.android.gms.wearable.r.c.a(apiClient, messageEvent.getSourceNodeId(), PATH_LOGIN_STATE, payload).a();
                    break;
                case PATH_FAMILY:
                    // The new Handler passed here is the one used to post each profile send.
                    sendFamilyList(new Handler(), apiClient);
                    break;
                case PATH_NAVIGATE:
                    try {
                        // Expects a body like {"latitude":52.5,"longitude":13.4}. Malformed JSON
                        // or a missing key is logged, and nothing opens.
                        JSONObject json = new JSONObject(new String(messageEvent.getData()));
                        WearableActionReceiver.startNavigation(json.getDouble("latitude"), json.getDouble("longitude"), this);
                    } catch (JSONException exception) {
                        e.a.a_2.c(exception);
                    }
                    break;
                case PATH_CHECKIN:
                    Intent checkinIntent = new Intent(this, CheckinService.class);
                    // Check-in started from the watch runs with notifications turned off. Paths
                    // not listed in this switch are ignored.
                    checkinIntent.putExtra("extra_show_notifications", false);
                    startService(checkinIntent);
                    break;
            }
        }
    }

    /**
     * Without a current user, the list stays empty and nothing is sent. Every other stored user is
     * included.
     */
    private void sendFamilyList(Handler handler, com.google.android.gms.common.api.c_2 apiClient) {
        UserModel currentUser = dataStore.getCurrentUser();
        JSONArray usersIds = new JSONArray();
        List<UserModel> users = new ArrayList<>();
        if (null != currentUser) {
            String currentUserId = currentUser.getId();

            for (UserModel user : dataStore.getUsers()) {
                if (!TextUtils.equals(currentUserId, user.getId())) {
                    users.add(user);
                    usersIds.put(user.getId());
                }
            }
        }

        for (UserModel user : users) {
            // Users without an avatar are sent at once. Otherwise the load is posted to the field
            // handler from onCreate, and its callback posts the send to the handler parameter,
            // which hides that field.
            if (TextUtils.isEmpty(user.getAvatar())) {
                postUserProfile(handler, apiClient, user);
            } else {
                // Load the avatar on the main thread, then send the profile with it.
                this.handler.post(() -> imageLoader.load(user.getAvatar(),
                        avatar -> handler.post(() -> sendUserProfile(apiClient, user, avatar))));
            }
        }
    }

    final void postUserProfile(final Handler handler, final com.google.android.gms.common.api.c_2 apiClient, final UserModel user) {
        handler.post(() -> sendUserProfile(apiClient, user, null));
    }

    /**
     * Publishes at data path "/" + id, so user "42" gives "/42". A user with no known location
     * gets latitude and longitude 0.0. The timestamp is set fresh on each call.
     */
    final void sendUserProfile(com.google.android.gms.common.api.c_2 apiClient, UserModel user, Bitmap avatar) {
        LocationModel locationModel = app.core.util.AppHelpers.findLatestLocationForUser(dataStore, user);
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/" + user.getId());
        com.google.android.gms.wearable.DataMap putDataReq = putDataMapReq.getDataMap();

        if (avatar != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            avatar.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            putDataReq.putAsset("profile_image", Asset.createFromBytes(byteStream.toByteArray()));
        }

        putDataReq.putString("title", user.getName());
        double latitude = locationModel != null ? locationModel.getLatitude() : 0.0;
        double longitude = locationModel != null ? locationModel.getLongitude() : 0.0;
        putDataReq.putDouble("latitude", latitude);
        putDataReq.putDouble("longitude", longitude);
        putDataReq.putLong("timestamp", System.currentTimeMillis());

        com.google.android.gms.wearable.PutDataRequest request = putDataMapReq.asPutDataRequest();
        com.google.android.gms.wearable.r.a.a(apiClient, request)
               .a();
    }

}
