/*
 * Bridges a paired wearable and the phone app over the Wearable data and message layers. Changed
 * data items under a path beginning with /track become analytics events. Each known message path
 * gets a reply message, a started service, a navigation request or, for /family, one data item per
 * family member. The family sync crosses threads: syncFamily runs on the message thread, avatar
 * loads run on the main thread through mainHandler, and each finished data item is posted to a
 * Handler made on the message thread, which puts it with the shared client.
 */
package net.zalmevex.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.R;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.receiver.WearableActionReceiver;
import net.zalmevex.util.display.AccountChecker;
import net.zalmevex.util.display.LocationEventHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers requests from a paired wearable and forwards wearable tracking data to analytics. Each
 * data callback builds its own GoogleApiClient, while messages share the one built in onCreate;
 * both connect with a blocking call. If that connection fails, the whole batch or message is
 * dropped without a reply.
 */
public class FamilonetWearableListenerService extends WearableListenerService {

    /**
     * Created in onCreate, which runs on the main thread, so it posts to the main looper. Avatar
     * loading and its callbacks are routed through it.
     */
    Handler mainHandler;

    /**
     * Built once in onCreate and reused by every message; onMessageReceived connects it with a
     * blocking call before each dispatch.
     */
    private GoogleApiClient messageApiClient;

    @Override
    public void onCreate() {
        // Set before super.onCreate so the handler exists before any listener callback can arrive.
        this.mainHandler = new Handler();
        super.onCreate();
        messageApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public final void onDataChanged(DataEventBuffer dataEvents) {
        // Frozen copies are taken because the buffer is only valid during this callback, and the
        // loop below runs after a connect that can block for up to 30 seconds.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        // A fresh client per batch, disconnected once every event has been handled.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // blockingConnect must not run on the main thread; the listener callbacks are delivered on
        // a background thread.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            return;
        }
        for (DataEvent event : events) {
            // Deleted items are skipped; only changed items carry tracking data.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();

                if (item.getUri().getPath().startsWith("/track")) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

                    String eventName = dataMap.getString("TRACKING_EVENT_NAME");
                    ArrayList<String> circleIds = dataMap.getStringArrayList("TRACKING_CIRCLE_ID");
                    // Starts as an empty object, so a value that is not valid JSON is tracked with
                    // no properties instead of failing the whole batch.
                    JSONObject properties = new JSONObject();
                    try {
                        String propertiesString = dataMap.getString("TRACKING_PROPERTIES");
                        properties = new JSONObject(propertiesString);
                    } catch (JSONException ignore) {}

                    // The circle id list is copied into an array sized to match, for example three
                    // ids give a String[3].
                    AnalyticsTracker.from(this).track(eventName, properties, circleIds.toArray(new String[circleIds.size()]));
                }
            }
        }
        // Disconnected only after the loop, so every tracked event uses the same connection.
        googleApiClient.disconnect();
    }

    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        // Bound to the looper of the thread that delivers this message; syncFamily posts the
        // finished data items back to it.
        final Handler handler = new Handler();

        GoogleApiClient googleApiClient = messageApiClient;

        // Messages wait at most 6 seconds for the connection, far less than the 30 seconds allowed
        // for data batches.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(6, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            return;
        }

        // The path picks the action; any other path is ignored without a reply.
        switch (messageEvent.getPath()) {
            case "/login_state":
                byte[] payload;
                if (AccountChecker.isLoggedIn(FamilonetApplication.getInstanceFrom(getApplication()))) {
                    // The reply reuses the /login_state path and carries the state as plain text
                    // bytes.
                    payload = "logged_in".getBytes();
                } else {
                    payload = "logged_out".getBytes();
                }
                Wearable.MessageApi.sendMessage(googleApiClient, messageEvent.getSourceNodeId(), "/login_state",
                        payload).await();

                break;
            case "/family":

                // Returns before most data items are sent, because members with avatars are
                // finished later through the main-thread image load.
                syncFamily(handler, googleApiClient);

                break;
            case "/get_group":
                String activeGroupId = DataStore.from(this).getActiveGroupId();
                // A null or empty group id becomes "", so the wearable receives an empty
                // /set_group payload when no group is active.
                if (TextUtils.isEmpty(activeGroupId)) {
                    activeGroupId = "";
                }

                Wearable.MessageApi.sendMessage(googleApiClient, messageEvent.getSourceNodeId(), "/set_group",
                        activeGroupId.getBytes()).await();

                break;

            case "/message":
                // The message body is decoded with the platform default charset. Success means
                // createMessage returned non-null, and the reply is the text "true" or "false".
                boolean success = ChatHelper.createMessage(null, new String(messageEvent.getData()), DataStore.from(this).getActiveGroupId()) != null;
                Wearable.MessageApi.sendMessage(googleApiClient, messageEvent.getSourceNodeId(), "/message",
                        String.valueOf(success).getBytes()).await();

                break;

            case "/checkin":
                // Starts CheckinService with notifications turned off; nothing is sent back to the
                // wearable.
                Intent intent = new Intent(this, CheckinService.class);
                intent.putExtra("extra_show_notifications", false);
                startService(intent);
                break;
            case "/navigate":
                try {
                    // The payload must be a JSON object with numeric latitude and longitude
                    // fields; malformed or incomplete JSON is caught and no navigation starts.
                    JSONObject jsonObject = new JSONObject(new String(messageEvent.getData()));
                    double latitude = jsonObject.getDouble("latitude");
                    double longitude = jsonObject.getDouble("longitude");
                    WearableActionReceiver.startNavigation(latitude, longitude, this);
                } catch (JSONException e) {
                    d.a.a_2.b(e, e.getMessage());
                }
            break;
        }
    }

    /**
     * Sends every stored user except the current one, one data item each. With no current user,
     * the list stays empty and nothing is sent.
     */
    private void syncFamily(final Handler handler, final GoogleApiClient googleApiClient) {
        UserModel user = DataStore.from(this).getCurrentUser();
        JSONArray circleIds = new JSONArray();
        List<UserModel> users = new ArrayList<>();
        if (user != null) {
            String currentUserId = user.getId();

            for (UserModel _user : DataStore.from(this).getUsers()) {
                // TextUtils.equals accepts nulls, so a null current id never throws here.
                if (!TextUtils.equals(currentUserId, _user.getId())) {
                    users.add(_user);
                    circleIds.put(_user.getId());
                }
            }
        }

        for (final UserModel _user : users) {
            if (TextUtils.isEmpty(_user.getAvatarId())) {
                // With no avatar id, the item is posted straight to the message-thread handler
                // with no image.
                sendUserWithoutAvatar(handler, googleApiClient, _user);
            } else {
                // load the avatar on the main thread, then hand the result to the given handler
                mainHandler.post(() -> ImageUtil.getInstance(this)
                        .loadWithId(_user.getAvatarId())
                        .thumbSize()
                        .withDefault(R.drawable.ic_group_invite_avatar)
                        .into(new ImageUtil.ImageLoadListener() {
                            @Override
                            public final void onResourceReady(Drawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The result is posted to the main thread once more before the
                                // data item is handed on to the message-thread handler.
                                mainHandler.post(() -> {
                                    if (drawable == null) {
                                        // A null drawable is treated like a missing avatar.
                                        sendUserWithoutAvatar(handler, googleApiClient, _user);
                                    } else {
                                        sendUserWithAvatar(handler, googleApiClient, _user, drawable);
                                    }
                                });
                            }

                            @Override
                            public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
                                // A failed load still sends the user, just without the
                                // profile_image asset.
                                mainHandler.post(() -> sendUserWithoutAvatar(handler, googleApiClient, _user));
                            }
                        }));
            }
        }
    }

    private void sendUserWithoutAvatar(Handler handler, GoogleApiClient googleApiClient, UserModel _user) {
        // Posted rather than run inline, so every data item is put on the handler's thread.
        handler.post(() -> sendUserDataItem(googleApiClient, _user, null));
    }

    private void sendUserWithAvatar(Handler handler, GoogleApiClient googleApiClient, UserModel _user, Drawable avatarDrawable) {
        // With a null handler the user is dropped, not sent without an avatar.
        if (handler != null) {
            handler.post(() -> sendUserDataItem(googleApiClient, _user, avatarDrawable));
        }
    }

    /**
     * Puts one data item per user at path "/" plus the user id, so each sync replaces that user's
     * previous item. It blocks on await, so it must run off the main thread, which the handler
     * posting ensures.
     */
    private void sendUserDataItem(GoogleApiClient googleApiClient, UserModel _user, Drawable avatarDrawable) {
        LocationModel location = LocationEventHelper.getLastLocation(DataStore.from(this), _user);

        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/" + _user.getId());
        DataMap dataMap = putDataMapRequest.getDataMap();
        if (avatarDrawable != null) {
            Asset asset;
            Bitmap avatarBitmap;
            // A BitmapDrawable that already has a bitmap is used directly; other drawables are
            // drawn onto a new bitmap.
            if (avatarDrawable instanceof BitmapDrawable && ((BitmapDrawable) avatarDrawable).getBitmap() != null) {
                avatarBitmap = ((BitmapDrawable) avatarDrawable).getBitmap();
            } else {
                // Uses the drawable's own size when it has one. A drawable reporting 0 or -1 for
                // width or height, such as a plain colour, is drawn into a 1 by 1 bitmap.
                if (avatarDrawable.getIntrinsicWidth() > 0 && avatarDrawable.getIntrinsicHeight() > 0) {
                    avatarBitmap = Bitmap.createBitmap(avatarDrawable.getIntrinsicWidth(), avatarDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    avatarBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(avatarBitmap);
                // The bounds must cover the canvas, or the drawable would draw nothing into the
                // bitmap.
                avatarDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                avatarDrawable.draw(canvas);
            }

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            asset = Asset.createFromBytes(byteStream.toByteArray());

            dataMap.putAsset("profile_image", asset);
        }
        dataMap.putString("title", _user.getName());
        // A missing location is sent as latitude 0 and longitude 0, not left out.
        double latitude = location != null ? location.getLatitude() : 0;
        double longitude = location != null ? location.getLongitude() : 0;
        dataMap.putDouble("latitude", latitude);
        dataMap.putDouble("longitude", longitude);
        // The current time makes each put differ from the last, so the data layer reports a change
        // even when name, location and avatar are unchanged.
        dataMap.putLong("timestamp", System.currentTimeMillis());
        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        Wearable.DataApi.putDataItem(googleApiClient, request)
                .await();
    }
}
