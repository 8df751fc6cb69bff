package net.zalmevex.android.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.m;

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
public class FamilonetWearableListenerService extends com.google.android.gms.wearable.p {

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

    @Override
    public void onCreate() {
        handler = new Handler();
        super.onCreate();
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override
    public final void a(final com.google.android.gms.wearable.j messageEvent) {
        com.google.android.gms.common.api.c_2 apiClient = new com.google.android.gms.common.api.c_2.a_2(this)
                .a(com.google.android.gms.wearable.o.l).b();
        if (apiClient.a(TimeUnit.SECONDS).b()) {

            switch (messageEvent.a()) {
                case PATH_MESSAGE:
                    boolean success = true;
                    if (ChatHelper.createMessage(null, new String(messageEvent.b()), dataStore.getActiveGroupId(), FamilonetApplication.get(this)) == null) {
                        success = false;
                    }
                    com.google.android.gms.wearable.o.c.a(apiClient, messageEvent.c(), PATH_MESSAGE, String.valueOf(success).getBytes()).a();
                    break;
                case PATH_GET_GROUP:
                    String activeGroupId = dataStore.getActiveGroupId();
                    byte[] payload;
                    if (TextUtils.isEmpty(activeGroupId)) {
                        payload = new byte[0];
                    } else {
                        payload = activeGroupId.getBytes();
                    }

                    com.google.android.gms.wearable.o.c.a(apiClient, messageEvent.c(), PATH_SET_GROUP, payload).a();
                    break;
                case PATH_LOGIN_STATE:
                    payload = familonet.hasAccount() ? LOGGED_IN.getBytes() : LOGGED_OUT.getBytes();
                    com.google.android.gms.wearable.o.c.a(apiClient, messageEvent.c(), PATH_LOGIN_STATE, payload).a();
                    break;
                case PATH_FAMILY:
                    sendFamilyList(new Handler(), apiClient);
                    break;
                case PATH_NAVIGATE:
                    try {
                        JSONObject json = new JSONObject(new String(messageEvent.b()));
                        WearableActionReceiver.startNavigation(json.getDouble("latitude"), json.getDouble("longitude"), this);
                    } catch (JSONException exception) {
                        e.a.a_2.c(exception);
                    }
                    break;
                case PATH_CHECKIN:
                    Intent checkinIntent = new Intent(this, CheckinService.class);
                    checkinIntent.putExtra("extra_show_notifications", false);
                    startService(checkinIntent);
                    break;
            }
        }
    }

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

    final void sendUserProfile(com.google.android.gms.common.api.c_2 apiClient, UserModel user, Bitmap avatar) {
        LocationModel locationModel = net.zalmevex.android.utils.location.ConsistencyChecker.getLocation(dataStore, user);
        m putDataMapReq = m.a("/" + user.getId());
        com.google.android.gms.wearable.h putDataReq = putDataMapReq.a();

        if (avatar != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            putDataReq.a("profile_image", Asset.a(byteStream.toByteArray()));
        }

        putDataReq.a("title", user.getName());
        double latitude = locationModel != null ? locationModel.getLatitude() : 0.0;
        double longitude = locationModel != null ? locationModel.getLongitude() : 0.0;
        putDataReq.a("latitude", latitude);
        putDataReq.a("longitude", longitude);
        putDataReq.a("timestamp", System.currentTimeMillis());

        com.google.android.gms.wearable.n request = putDataMapReq.b();
        com.google.android.gms.wearable.o.a.a(apiClient, request)
               .a();
    }

}
