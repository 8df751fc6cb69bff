/*
 * Wraps the backend's v3 REST interface for the app. Three HTTP clients share one session: `api`
 * for most resources, `status` for tracking and consistency data, and `image` for images, each
 * built from its own host resource. The instance is the token source and server-event listener for
 * all three clients, and it forwards events to an outer listener. `setCredentials` must come
 * before `authenticate`, which posts a session, stores the returned token and its expiry, and
 * hands the token to every client. Many operations also report analytics events, and list queries
 * page through results by calling themselves recursively.
 */
package net.zalmevex.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import logging.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.FamilonetException.GCMRIDInvalidated;
import net.zalmevex.api.FamilonetException.NotSet;
import net.zalmevex.api.FamilonetException.ValidationException;
import net.zalmevex.model.AlertModel;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.BaseModel;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.ConsistencyModel;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.MessageModel;
import net.zalmevex.model.RequestModel;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.TrackingModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.model.ZoneactionModel;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.persistance.imagecache.ImageUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;

public class Familonet implements AuthTokenGetter, OnServerEventListener {

    /**
     * Sent as the "count" query value on each event page request.
     */
    private static final int EVENT_PAGE_COUNT = 100;
    /**
     * Page size for every `processQueryModels` call, whatever model type is being fetched.
     */
    private static final int ZONE_PAGE_COUNT = 200;
    private static final int IMAGE_PAGE_COUNT = 200;
    /**
     * Cap on how many images or ids the image queries collect before they stop paging, even if the
     * server reports more.
     */
    private static final int IMAGE_QUERY_LIMIT = 10000;


    /**
     * Client for the main host; it handles sessions, users, circles, invitations, events,
     * messages, locations and zones.
     */
    private final FamilonetHttpClient api;
    /**
     * Client for the status host; it is used only for tracking, consistency and status requests.
     */
    private final FamilonetHttpClient status;
    /**
     * Client for the image host; it is used only for image creation and image queries.
     */
    private final FamilonetHttpClient image;
    private final Context context;

    /**
     * Raw token string; the JWT payload is read from it both for the expiry and for circle
     * membership.
     */
    private String auth_token;
    /**
     * Taken from the token's "exp" claim; it is null when there is no token or the claim could not
     * be read.
     */
    private Date sessionExpiryDate;

    /**
     * Together with `authId`, set by `setCredentials` and required by `authenticate`; many request
     * paths are built from this value.
     */
    private String userId;
    private String authId;
    private final AnalyticsTracker zalmevexTracker;

    /**
     * Outer listener that receives the server events the three HTTP clients report to this
     * instance; it may be null, and then the events are dropped or answered with false.
     */
    private OnServerEventListener onServerEventListener;

    /**
     * Every client gets the same base path "api/v3/" over HTTPS, with the host read from a string
     * resource. Each client reports back to this instance for tokens and server events.
     */
    public Familonet(FamilonetApplication context, AnalyticsTracker zalmevexTracker) {
        this.context = context;
        final Uri url = new Uri.Builder()
                .scheme("https")
                .authority(context.getString(R.string.host_api))
                .appendEncodedPath("api/v3/")
                .build();

        api = new FamilonetHttpClient(url.toString(), context.applicationComponent);
        api.setOnServerEventListener(this);
        api.setAuthTokenGetter(this);

        final Uri urlStatus = new Uri.Builder()
                .scheme("https")
                .authority(context.getString(R.string.host_status))
                .appendEncodedPath("api/v3/")
                .build();

        status = new FamilonetHttpClient(urlStatus.toString(), context.applicationComponent);
        status.setOnServerEventListener(this);
        status.setAuthTokenGetter(this);

        final Uri urlImage = new Uri.Builder()
                .scheme("https")
                .authority(context.getString(R.string.host_image))
                .appendEncodedPath("api/v3/")
                .build();

        image = new FamilonetHttpClient(urlImage.toString(), context.applicationComponent);
        image.setOnServerEventListener(this);
        image.setAuthTokenGetter(this);
        this.zalmevexTracker = zalmevexTracker;
        // Restores a token saved earlier, with `fromBackend` false so it is not written back. A
        // missing saved token leaves both the token and the expiry null.
        setAndSaveAuthToken(FamilonetPreferences.getAuthToken(context), false);
    }

    /**
     * An empty string counts as unset, so callers such as `authenticate` fail early instead of
     * sending an empty id.
     */
    public String getAuthId() throws NotSet {
        if (authId == null || authId.length() == 0) {
            throw new NotSet("auth_id not set");
        }
        return authId;
    }

    public String getAuthToken() throws NotSet {
        if (auth_token == null) {
            throw new NotSet("auth_token not set");
        }
        return auth_token;
    }

    @Nullable
    public String optAuthToken() {
        return auth_token;
    }

    /**
     * Throws instead of returning null, so that `authenticated` can tell an unreadable expiry
     * apart from a valid one.
     */
    private Date getSessionExpiryDate() throws NotSet {
        if (sessionExpiryDate == null) {
            throw new NotSet("sessionExpiryDate not set");
        }
        return sessionExpiryDate;
    }

    public String getUserId() throws NotSet {
        if (userId == null) {
            throw new NotSet("userId not set");
        }
        return userId;
    }

    /**
     * Forwards to the outer listener, if one is set.
     */
    @Override
    public void onCredentialsInvalid() {
        if (onServerEventListener != null) {
            onServerEventListener.onCredentialsInvalid();
        }
    }

    @Override
    public boolean onIDHasChangedException() {
        return onServerEventListener != null && onServerEventListener.onIDHasChangedException();
    }

    @Override
    public boolean onAuthenticationFailedException() throws FamilonetException {
        return onServerEventListener != null && onServerEventListener.onAuthenticationFailedException();
    }

    public void setOnServerEventListener(OnServerEventListener onServerEventListener) {
        this.onServerEventListener = onServerEventListener;
    }

    /**
     * Only stores the ids; no request is made until `authenticate` is called.
     */
    public void setCredentials(String userId, String authId) {
        Logger.log("Setting Credentials auth_ID: %s, user_ID: %s", authId, userId);
        this.userId = userId;
        this.authId = authId;
    }

    /**
     * Clears the ids and the tokens on this instance, in preferences and on all three clients, so
     * later calls that need a user fail with `NotSet`.
     */
    public void resetCredentials() {
        Logger.log("Resetting Credentials");
        userId = null;
        authId = null;
        resetAuthenticationTokens();
    }

    /**
     * Both the local copy and each client's copy have to be cleared, otherwise a client could keep
     * sending the old token.
     */
    public void resetAuthenticationTokens() {
        resetAuthToken();
        api.resetAuthToken();
        status.resetAuthToken();
        image.resetAuthToken();
    }

    /**
     * Also removes the persisted token, so the next construction starts without a session.
     */
    private void resetAuthToken() {
        auth_token = null;
        sessionExpiryDate = null;
        FamilonetPreferences.setAuthToken(context, null);
    }

    /**
     * Reads membership from the session token, not from the server. It Base64-decodes the middle
     * (payload) segment of the JWT and looks for `circleId` in its "circles" array. A null or
     * malformed token, or a missing claim, lands in the catch and gives false.
     */
    public boolean isMemberOfCircle(String circleId) {
        try {
            String encodedPayload = auth_token.split("\\.")[1];
            JSONObject payload = new JSONObject(new String(Base64.decode(encodedPayload, Base64.URL_SAFE)));
            JSONArray circles = payload.getJSONArray("circles");
            if (null != circles) {
                for (int i = 0; i < circles.length(); i++) {
                    String id = circles.getString(i);
                    if (circleId == id) {
                        return true;
                    } else if (circleId != null && id != null) {
                        int maxLength = Math.max(circleId.length(), id.length());
                        if (circleId instanceof String && id instanceof String) {
                            if (circleId.equals(id)) {
                                return true;
                            }
                        } else if (org.apache.commons.lang3.b_2.a(circleId, id, maxLength)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) { /* missing or malformed token: not a member */ }
        return false;
    }

    /**
     * Requires `setCredentials` first, because `getAuthId` and `getUserId` throw `NotSet`
     * otherwise. On success the token is saved to preferences and set on all three clients, and
     * analytics is tied to the user id.
     */
    public void authenticate(String dev, boolean auto, String os, String osv, String source) throws FamilonetException {
        JSONObject request = new JSONObject();
        try {
            request.put("auth_id", getAuthId());
            request.put("user", getUserId());
            request.put("dev", dev);
            request.put("auto", auto);
            request.put("os", os);
            request.put("osv", osv);
            request.put("app", source);
        } catch (JSONException e) {
            // If building the request fails, all tokens are dropped so that no partial session
            // remains.
            resetAuthenticationTokens();
            throw new FamilonetException(e);
        }

        final JSONObject response = api.post("session/", request);
        try {
            // This must run before the three `setAuthToken` calls, since they read the field it
            // assigns. It also derives the expiry and persists the token.
            setAndSaveAuthToken(response.getString("auth_token"), true);

            api.setAuthToken(auth_token);
            status.setAuthToken(auth_token);
            image.setAuthToken(auth_token);

            zalmevexTracker.identify(getUserId());
            // The token is already stored and set on every client at this point, so the session
            // stays usable when this is thrown.
            if (response.optBoolean("gcm_rid_invalid")) {
                throw new GCMRIDInvalidated();
            }
        } catch (JSONException e) {
            // A response without "auth_token" resets the tokens, so no earlier session survives
            // the failed attempt.
            resetAuthenticationTokens();
            throw new FamilonetException(e);
        }
    }

    /**
     * Email sign-in only returns the decoded authentication data; it stores no token and starts no
     * session by itself.
     */
    public AuthenticationModel authenticate(String email, String password, String dev) throws FamilonetException {
        JSONObject request = new JSONObject();
        try {
            request.put("email", email);
            request.put("password", password);
            request.put("dev", dev);
        } catch (JSONException e) {
            resetAuthenticationTokens();
            throw new FamilonetException(e);
        }

        final JSONObject response = api.post("authenticate/email/", request);
        final AuthenticationModel authenticationModel = new AuthenticationModel();
        authenticationModel.decode(response);
        return authenticationModel;
    }

    /**
     * Deletes the server session for the given device, while the local token stays in place until
     * `resetAuthenticationTokens` is called.
     */
    public void destroySession(String dev) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("dev", dev);
        api.delete("session/", queryParameter);
    }

    /**
     * Counts as authenticated only when the token expires more than 12 hours from now. For
     * example, an expiry 10 hours away is below the threshold, so the tokens are reset and false
     * is returned. An expiry 20 hours away returns true.
     */
    public boolean authenticated() {
        boolean authenticated = false;
        if (auth_token != null) {
            try {
                Date expiryDate = getSessionExpiryDate();
                Date currentDate = new Date();
                long timeTillExpirationInMillis = expiryDate.getTime() - currentDate.getTime();

                if (timeTillExpirationInMillis < TimeUnit.HOURS.toMillis(12)) {
                    // This also clears the persisted token, so a nearly expired session is not
                    // restored on the next construction.
                    resetAuthenticationTokens();
                } else {
                    authenticated = true;
                }
            } catch (NotSet e) {
                Logger.logException(e, e.getMessage());
            }
        }
        return authenticated;
    }

    /**
     * The analytics identity is reset only after the delete request succeeds without throwing.
     */
    public void deleteAccount() throws FamilonetException {
        api.delete("user/" + getUserId() + "/");
        zalmevexTracker.reset();
    }

    public SettingsModel readSettings() throws FamilonetException {
        // Builds the path from the `userId` field directly, without the `NotSet` check that
        // `getUserId` does.
        final JSONObject response = api.get("user/" + userId + "/settings/");

        try {
            final JSONObject jSettings = response.getJSONObject("model");
            final SettingsModel settings = new SettingsModel();
            settings.decode(jSettings);
            return settings;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Called by the HTTP clients for each request, so they always see the current token, even
     * right after a reset.
     */
    @Override
    public String fetchAuthToken() {
        return auth_token;
    }

    /**
     * Requests phone verification, with the language sent as query parameter "l". Returns null if
     * the body cannot be built, or the raw server response otherwise.
     */
    public JSONObject verify(String lang, String phone, String dev) throws FamilonetException {
        final JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("dev", dev);
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            return null;
        }
        final Map<String, String> args = new HashMap<>();
        args.put("l", lang);
        return api.post("verify/", data, args);
    }

    /**
     * Same body as `verify`, but posted to the reverse path without a language parameter.
     */
    public JSONObject verifyReverse(String phone, String dev) throws FamilonetException {
        final JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("dev", dev);
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            return null;
        }
        return api.post("verify/reverse/", data);
    }

    /**
     * Completes phone sign-in with the code and the request id from verification. Like the email
     * variant, it returns decoded data without storing a token, and it returns null if the body
     * cannot be built.
     */
    public AuthenticationModel authenticatePhone(String lang, String phone, String dev, String code, String requestId) throws FamilonetException {
        final JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("dev", dev);
            data.put("code", code);
            data.put("request_id", requestId);
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            return null;
        }
        final Map<String, String> args = new HashMap<>();
        args.put("l", lang);

        final JSONObject response = api.post("authenticate/", data, args);

        final AuthenticationModel authenticationModel = new AuthenticationModel();
        authenticationModel.decode(response);
        return authenticationModel;
    }

    /**
     * Like `authenticatePhone`, but without a code, for the reverse verification flow.
     */
    public AuthenticationModel authenticatePhoneReverse(String lang, String phone, String dev, String requestId) throws FamilonetException {
        final JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("dev", dev);
            data.put("request_id", requestId);
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            return null;
        }
        final Map<String, String> args = new HashMap<>();
        args.put("l", lang);

        final JSONObject response = api.post("authenticate/reverse/", data, args);

        final AuthenticationModel authenticationModel = new AuthenticationModel();
        authenticationModel.decode(response);
        return authenticationModel;
    }

    /**
     * Merges the user fields and the settings into one JSON body, adds the auth id and the device,
     * and strips "logged_out" and "circles" before posting. Returns the same `user` instance that
     * was passed in, with the server-assigned id set.
     */
    public UserModel registerAccount(String auth_id, String dev, UserModel user, SettingsModel settings) throws FamilonetException {
        try {
            final JSONObject jRegistration = user.encodeAll();
            settings.encode(jRegistration);
            jRegistration.put("auth_id", auth_id);
            jRegistration.put("dev", dev);
            jRegistration.remove("logged_out");
            jRegistration.remove("circles");
            final JSONObject response = api.post("register/", jRegistration);

            // The new user id comes from the response's "user" field, and it is used both for
            // analytics and, below, for the returned model.
            zalmevexTracker.identify(response.getString("user"));

            // For each id in "pending_invitations_from" an "Invitee registered" event is recorded
            // for that user. A response without this array throws a `RuntimeException` here
            // instead of a `FamilonetException`, even though registration already succeeded on the
            // server.
            try {
                boolean hasEmail = !TextUtils.isEmpty(user.getEmail());
                JSONArray invites = response.getJSONArray("pending_invitations_from");
                for (int i = 0; i < invites.length(); i++) {
                    zalmevexTracker.trackForUser(invites.getString(i), "Invitee registered", new JSONObject(), null);
                }
                JSONObject jRegistrationData = new JSONObject();
                jRegistrationData.putOpt("Invite exists", invites.length() > 0);
                jRegistrationData.put("Mail provided", hasEmail);
                zalmevexTracker.trackEventWithProperties("Registered", jRegistrationData);
                zalmevexTracker.setDateProperty("Registered", new Date());
                zalmevexTracker.setProperty("Place created count", 0);
                zalmevexTracker.setProperty("Invite sent count", 0);
            } catch (JSONException e) {
                throw new RuntimeException("could not track registration: " + response, e);
            }
            user.setId(response.getString("user"));
            return user;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    public UserModel readAccount() throws FamilonetException {
        final JSONObject response = api.get("user/" + getUserId() + "/");
        try {
            final JSONObject jUser = response.getJSONObject("model");
            final UserModel user = new UserModel();
            user.decode(jUser);
            return user;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    public UserModel updateUser(UserModel userModel) throws FamilonetException {
        return updateUser(userModel, false);
    }

    /**
     * With `ignoreEvent` the query gets "hide_event=true"; otherwise no extra parameters are sent.
     * The result is a fresh model decoded from the response's "model" object.
     */
    public UserModel updateUser(UserModel userModel, boolean ignoreEvent) throws FamilonetException {
        Map<String, String> extraParams = new HashMap<>();
        if (ignoreEvent) {
            extraParams.put("hide_event", "true");
        }

        final JSONObject response = api.put("user/" + getUserId() + "/", extraParams, userModel);
        //Track account updates
        boolean updateSignificantData = userModel.getEmail() != null || userModel.getPhone() != null
                || userModel.getName() != null || userModel.getAvatarId() != null;
        // Only changes to email, phone, name or avatar, meaning non-null fields on the sent model,
        // are tracked.
        if (updateSignificantData) {
            zalmevexTracker.trackEvent("Account updated");
        }

        try {
            final JSONObject jUser = response.getJSONObject("model");
            final UserModel user = new UserModel();
            user.decode(jUser);
            return user;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Fetches the users of the given circles, joined as a comma-separated "circle" parameter. A
     * missing "models" array gives an empty list.
     */
    public List<UserModel> queryUser(String[] circles) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("circle", StringUtils.join(circles, ","));
        final JSONObject responseJson = api.get("user/", queryParameter);

        final List<UserModel> models = new ArrayList<>();
        try {
            final JSONArray jModels = responseJson.optJSONArray("models");
            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final JSONObject jModel = jModels.getJSONObject(i);
                    final UserModel model = new UserModel();
                    model.decode(jModel);
                    if (!TextUtils.isEmpty(model.getAvatarId())) {
                        // Each non-empty avatar id is loaded and saved through the image cache
                        // while the list is built.
                        ImageUtil.getInstance(context).loadWithUrl(model.getAvatarId()).save();
                    }
                    models.add(model);
                }
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
        return models;
    }

    /**
     * The model sent must have no id. The returned model gets the caller's `id` set after
     * decoding, which replaces whatever id the response carried.
     */
    public SettingsModel updateSettings(SettingsModel settings, String id) throws FamilonetException {
        if (!TextUtils.isEmpty(settings.getId())) {
            // For example, a settings model that still carries an id is rejected before any
            // request is made.
            throw new ValidationException("_id", "must not be set");
        }
        final JSONObject response = api.put("user/" + getUserId() + "/settings/", settings);

        try {
            final JSONObject jSettings = response.getJSONObject("model");
            final SettingsModel settingsModel = new SettingsModel();
            settingsModel.decode(jSettings);
            settingsModel.setId(id);
            return settingsModel;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Writes the response into the caller's `invitationModel`, adding the invite URL when the
     * response has one. If encoding fails, `putLangRegionInInvitation` returns null and no request
     * is sent.
     */
    public void sendInvitation(@NonNull InvitationModel invitationModel, @NonNull String language, @NonNull String region) throws FamilonetException {
        final JSONObject jInvitation = putLangRegionInInvitation(invitationModel, language, region);

        if (jInvitation != null) {
            final JSONObject response = api.post("invitation/", jInvitation);
            try {
                final JSONObject jInvitationResponse = response.getJSONObject("model");
                final InvitationModel invitationModelResponse = invitationModel;
                invitationModelResponse.decode(jInvitationResponse);
                if (response.has("invite_url")) {
                    final String url = response.optString("invite_url");
                    invitationModelResponse.setInviteUrl(url);
                }
            } catch (JSONException e) {
                throw new FamilonetException(e);
            }
        }
    }

    @Nullable
    public static JSONObject putLangRegionInInvitation(@NonNull InvitationModel invitationModel, @NonNull String language, @NonNull String region) {
        JSONObject jInvitation = null;
        try {
            jInvitation = invitationModel.encode();
            jInvitation.put("lang", language);
            jInvitation.put("region", region);

        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            jInvitation = null;
        }
        return jInvitation;
    }

    public void deleteInvitation(InvitationModel invitationModel) throws FamilonetException {
        api.delete("invitation/" + invitationModel.getId() + "/");
    }

    /**
     * The current user is always sent; circles are sent only when given. Never returns null, and a
     * response without "models" gives an empty list.
     */
    @NonNull
    public List<InvitationModel> queryInvitations(String[] circles) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();

        if (circles != null) {
            queryParameter.put("circle", StringUtils.join(circles, ","));
        }
        queryParameter.put("user", getUserId());
        final List<InvitationModel> invitations = new ArrayList<>();

        final JSONObject response = api.get("invitation/", queryParameter);
        try {
            final JSONArray jInvitationArray = response.optJSONArray("models");
            if (jInvitationArray != null) {
                for (int i = 0; i < jInvitationArray.length(); i++) {
                    final JSONObject jModel = jInvitationArray.getJSONObject(i);
                    final InvitationModel invitation = new InvitationModel();
                    invitation.decode(jModel);
                    invitations.add(invitation);
                }
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
        return invitations;
    }

    /**
     * Returns null without a request if the body cannot be built. The image id is sent only when
     * it is non-null.
     */
    public CircleModel createCircle(String title, String imgId) throws FamilonetException {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("title", title);
            if (imgId != null) {
                json.put("img", imgId);
            }
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
            return null;
        }
        final JSONObject response = api.post("circle/", json);
        try {
            final JSONObject jCircle = response.getJSONObject("model");
            final CircleModel circle = new CircleModel();
            circle.decode(jCircle);
            return circle;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * The result is a new model decoded from the response; the passed `circle` is not changed.
     */
    public CircleModel updateCircle(String circleId, CircleModel circle) throws FamilonetException {
        final JSONObject response = api.put("circle/" + circleId + "/", circle);
        try {
            final JSONObject jCircle = response.getJSONObject("model");
            final CircleModel circleModel = new CircleModel();
            circleModel.decode(jCircle);
            zalmevexTracker.trackCircleEvent("Group updated", new String[]{circleId});
            return circleModel;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * After joining, the membership claim in the current token is checked. If the new circle is
     * not listed, the tokens are reset, so `authenticated` returns false until a new session
     * carries the updated claim.
     */
    public void joinCircle(String circleId) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("user", getUserId());
        queryParameter.put("circle", circleId);
        api.put("joincircle/", queryParameter);
        if (!isMemberOfCircle(circleId)) {
            resetAuthenticationTokens();
        }
    }

    /**
     * The token is left as it is after leaving, so its membership claim can still list this
     * circle.
     */
    public void leaveCircle(String circleId) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("user", getUserId());
        queryParameter.put("circle", circleId);
        api.put("leavecircle/", queryParameter);
    }

    /**
     * A null or empty id array returns an immutable empty list without a request. Each circle's
     * image is cached in full-screen form while decoding.
     */
    @NonNull
    public List<CircleModel> queryCircles(String[] circleIds) throws FamilonetException {
        if (circleIds == null || circleIds.length == 0) {
            return Collections.emptyList();
        }
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("circle", StringUtils.join(circleIds, ","));

        final JSONObject response = api.get("circle/", queryParameter);
        final List<CircleModel> models = new ArrayList<>();
        try {
            final JSONArray jModels = response.optJSONArray("models");
            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final JSONObject jModel = jModels.getJSONObject(i);
                    final CircleModel model = new CircleModel();
                    model.decode(jModel);

                    if (!TextUtils.isEmpty(model.getImg())) {
                        ImageUtil.getInstance(context).loadWithId(model.getImg()).fullScreen().save();
                    }

                    models.add(model);
                }
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
        return models;
    }

    /**
     * Collects every event page from `startIndex` onward into a single result.
     */
    public QueryEventsResult queryEvents(String circleId, int startIndex) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("circle", circleId);
        queryParameter.put("count", String.valueOf(EVENT_PAGE_COUNT));
        QueryEventsResult result = new QueryEventsResult(new ArrayList<>(), false);
        processQueryEvents(result, queryParameter, startIndex);
        return result;
    }

    /**
     * Pages through events by recursion, reusing and updating the same query map and appending to
     * the same result. Paging continues only while the response's "count" equals a non-zero
     * "page_count"; otherwise this call is the last one.
     */
    private void processQueryEvents(QueryEventsResult queryResult, Map<String, String> queryParameter, int startIndex) throws FamilonetException {
        queryParameter.put("start_index", String.valueOf(startIndex));

        final JSONObject response = api.get("event/", queryParameter);

        try {
            final JSONArray jModels = response.optJSONArray("models");

            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final JSONObject jEvent = jModels.getJSONObject(i);
                    final EventModel event = new EventModel();
                    event.decode(jEvent);
                    queryResult.events.add(event);
                }
            }

            int pageCount = response.getInt("page_count");
            int count = response.getInt("count");
            // Once any page reports a deprecated state, the flag stays true for the whole result;
            // later pages cannot clear it.
            boolean deprecatedState = response.has("deprecated_state") ? response.getBoolean("deprecated_state") : false;
            int recommendedIndex = response.has("recommended_index") ? response.getInt("recommended_index") : -1;

            if (deprecatedState) {
                queryResult.deprecatedState = true;
            }
            if (pageCount != 0 && count == pageCount) {

                int lastIndex = response.getInt("last_index");

                if (recommendedIndex >= 0 && lastIndex >= recommendedIndex) {
                    // The recommended index lies within the fetched page: continue past the last event.
                    recommendedIndex = lastIndex + 1;
                }
                // The next page starts at the recommended index when there is one, and just after
                // the last returned index otherwise. For example, last_index 199 with
                // recommended_index 150 continues at 200, with 250 continues at 250, and with no
                // recommendation continues at 200.
                int nextIndex = recommendedIndex == -1 ? lastIndex + 1 : recommendedIndex;

                processQueryEvents(queryResult, queryParameter, nextIndex);
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Sends through the image client and writes the response "model" back into the passed `image`.
     */
    public void createImage(ImageModel image) throws FamilonetException {
        final JSONObject response = this.image.post("image/", image);
        try {
            image.decode(response.getJSONObject("model"));
            zalmevexTracker.trackCircleEvent("Image shared", new String[]{image.getCircleId()});
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Requests full image models; either filter is sent only when it is non-null. Paging starts at
     * page 0 with nothing fetched yet.
     */
    public List<ImageModel> queryImages(String[] circleIds, String[] imageIds) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("ids_only", String.valueOf(false));
        if (circleIds != null) {
            queryParameter.put("circle", StringUtils.join(circleIds, ","));
        }
        if (imageIds != null) {
            queryParameter.put("_id", StringUtils.join(imageIds, ","));
        }
        final List<ImageModel> models = new ArrayList<>();
        processQueryImages(models, queryParameter, 0, 0);
        return models;
    }

    /**
     * Appends each page and recurses while the server's "total_count" exceeds the running total of
     * "page_count" values and that total is still below `IMAGE_QUERY_LIMIT`. For example, with a
     * total of 450 the pages bring the running total to 200, 400 and 450, and then paging stops.
     * The next page number is taken from the response's "page" plus one.
     */
    private void processQueryImages(List<ImageModel> models, Map<String, String> queryParameter, int page, int fetched) throws FamilonetException {
        queryParameter.put("page", String.valueOf(page));
        queryParameter.put("count", String.valueOf(IMAGE_PAGE_COUNT));
        final JSONObject response = image.get("image/", queryParameter);
        try {
            final JSONArray jModels = response.optJSONArray("models");
            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final JSONObject jModel = jModels.getJSONObject(i);
                    final ImageModel model = new ImageModel();
                    model.decode(jModel);
                    models.add(model);
                }
            }
            int pageCount = response.getInt("page_count");
            int totalCount = response.getInt("total_count");
            int currentPage = response.getInt("page");
            int countFetched = fetched + pageCount;
            if (totalCount > countFetched && countFetched < IMAGE_QUERY_LIMIT) {
                processQueryImages(models, queryParameter, ++currentPage, countFetched);
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Same paging as `queryImages`, but with "ids_only" true, so each entry in "models" is read as
     * a plain id string.
     */
    public List<String> queryImageIds(String[] circleIds) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        queryParameter.put("ids_only", String.valueOf(true));
        if (circleIds != null) {
            queryParameter.put("circle", StringUtils.join(circleIds, ","));
        }
        final List<String> models = new ArrayList<>();
        processQueryImageIds(models, queryParameter, 0, 0);
        return models;
    }

    /**
     * Stops under the same total and limit rules as `processQueryImages`. Since every page is
     * capped at 200, it can stop only once the running total reaches or passes 10000.
     */
    private void processQueryImageIds(List<String> ids, Map<String, String> queryParameter, int page, int fetched) throws FamilonetException {
        queryParameter.put("page", String.valueOf(page));
        queryParameter.put("count", String.valueOf(IMAGE_PAGE_COUNT));
        final JSONObject response = image.get("image/", queryParameter);
        try {
            final JSONArray jModels = response.optJSONArray("models");
            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final String id = jModels.getString(i);
                    ids.add(id);
                }
            }
            int pageCount = response.getInt("page_count");
            int totalCount = response.getInt("total_count");
            int currentPage = response.getInt("page");
            int countFetched = fetched + pageCount;
            if (totalCount > countFetched && countFetched < IMAGE_QUERY_LIMIT) {
                processQueryImageIds(ids, queryParameter, ++currentPage, countFetched);
            }
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * The event is tracked after the post, for every circle the message lists.
     */
    public void createMessage(MessageModel message) throws FamilonetException {
        api.post("message/", message);
        zalmevexTracker.trackCircleEvent("Message sent", message.getCircles());
    }

    /**
     * Posts the check-in, then tracks the delivery delay in whole seconds. For example, a position
     * measured 90,500 ms ago gives 90, because the division truncates. A tracking error is only
     * logged, since the post has already succeeded.
     */
    public void createCheckin(LocationModel checkin) throws FamilonetException {
        createLocationModel(checkin, "checkin/");

        try {
            final JSONObject properties = new JSONObject();
            long deliveryDelaySec = (System.currentTimeMillis() - checkin.getMeasured().getTime()) / 1000;
            properties.put("Delivery delay", deliveryDelaySec);
            zalmevexTracker.trackCircleEventWithProperties("Checked in", properties, checkin.getCircles());
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
    }

    /**
     * Same pattern as `createCheckin`, but posted to the alert path and tracked as "Alert
     * triggered".
     */
    public void createAlert(AlertModel checkin) throws FamilonetException {
        createLocationModel(checkin, "alert/");

        try {
            final JSONObject properties = new JSONObject();
            long deliveryDelaySec = (System.currentTimeMillis() - checkin.getMeasured().getTime()) / 1000;
            properties.put("Delivery delay", deliveryDelaySec);
            zalmevexTracker.trackCircleEventWithProperties("Alert triggered", properties, checkin.getCircles());
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
    }

    /**
     * Tracking data goes to the status host, and nothing is reported to analytics.
     */
    public void createTracking(TrackingModel model) throws FamilonetException {
        status.post("tracking/", model);
    }

    /**
     * Besides the delay, the direction is tracked as its lower-case enum name, along with the tags
     * as a JSON array.
     */
    public void createZoneaction(ZoneactionModel model) throws FamilonetException {
        createLocationModel(model, "zoneaction/");

        try {
            final JSONObject properties = new JSONObject();
            long deliveryDelaySec = (System.currentTimeMillis() - model.getMeasured().getTime()) / 1000;
            properties.put("Delivery delay", deliveryDelaySec);
            properties.put("Direction", model.getDir().name().toLowerCase(Locale.ENGLISH));
            properties.put("Tags", new JSONArray(Arrays.asList(model.getTags())));
            zalmevexTracker.trackCircleEventWithProperties("Place entered or left", properties, model.getCircles());
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
    }

    /**
     * The shared helper for check-ins, alerts and zone actions, all of which post to the main
     * client.
     */
    private void createLocationModel(LocationModel model, String path) throws FamilonetException {
        api.post(path, model);
    }

    public void createRequest(RequestModel request) throws FamilonetException {
        api.post("request/", request);
        zalmevexTracker.trackCircleEvent("Location requested (manual)", request.getCircles());
    }

    /**
     * Writes the server's version into the passed `zoneModel`. Analytics errors are only logged,
     * but a response without "model" becomes a `FamilonetException`.
     */
    public void createZone(ZoneModel zoneModel) throws FamilonetException {
        final JSONObject response = api.post("zone/", zoneModel);

        try {
            zoneModel.decode(response.getJSONObject("model"));

            try {
                final JSONObject placeData = new JSONObject();
                placeData.put("Radius", zoneModel.getRadius());
                zalmevexTracker.trackEventInCircle("Place created", placeData, zoneModel.getCircleId());
                zalmevexTracker.incrementProperty("Places created");
                zalmevexTracker.setDateProperty("Last place created", new Date());
            } catch (JSONException e) {
                Logger.logException(e, e.getMessage());
            }

        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * Returns a new model decoded from the response. An analytics failure is logged and the
     * updated zone is still returned.
     */
    public ZoneModel updateZone(String zoneId, ZoneModel zoneModel) throws FamilonetException {
        final JSONObject response = api.put("zone/" + zoneId + "/", zoneModel);
        try {
            final JSONObject jZone = response.getJSONObject("model");
            final ZoneModel zone = new ZoneModel();
            zone.decode(jZone);

            try {
                final JSONObject placeData = new JSONObject();
                placeData.put("Radius", zone.getRadius());
                zalmevexTracker.trackEventInCircle("Place updated", placeData, zone.getCircleId());
            } catch (JSONException e) {
                Logger.logException(e, e.getMessage());
            }

            return zone;
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    /**
     * The "Place deleted" event uses the radius and circle of the local model, since the delete
     * returns no model.
     */
    public void deleteZone(ZoneModel zone) throws FamilonetException {
        api.delete("zone/" + zone.getId() + "/");

        try {
            final JSONObject placeData = new JSONObject();
            placeData.put("Radius", zone.getRadius());
            zalmevexTracker.trackEventInCircle("Place deleted", placeData, zone.getCircleId());
        } catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
    }

    /**
     * Note that the filter key here is "circles", not "circle" as in the other queries. Paging is
     * done by the shared generic helper.
     */
    public List<ZoneModel> queryZones(String[] circleIds) throws FamilonetException {
        final Map<String, String> queryParameter = new HashMap<>();
        if (circleIds != null) {
            queryParameter.put("circles", StringUtils.join(circleIds, ","));
        }
        final List<ZoneModel> models = new ArrayList<>();
        processQueryModels(models, queryParameter, 0, 0, ZoneModel.class, "zone/");
        return models;
    }

    /**
     * A generic pager: it creates each model through the no-argument constructor of `clazz` and
     * recurses while "total_count" exceeds the running total of "page_count". Unlike the image
     * pagers, it has no upper limit and counts pages itself instead of reading the response's
     * "page".
     */
    private <T extends BaseModel> void processQueryModels(List<T> models, Map<String, String> queryParameter, int page, int fetched, Class<T> clazz, String service) throws FamilonetException {
        queryParameter.put("page", String.valueOf(page));
        queryParameter.put("count", String.valueOf(ZONE_PAGE_COUNT));
        final JSONObject response = api.get(service, queryParameter);
        try {
            final JSONArray jModels = response.optJSONArray("models");
            if (jModels != null) {
                for (int i = 0; i < jModels.length(); i++) {
                    final JSONObject jModel = jModels.getJSONObject(i);
                    final T model = clazz.newInstance();
                    model.decode(jModel);
                    models.add(model);
                }
            }
            int pageCount = response.getInt("page_count");
            int totalCount = response.getInt("total_count");
            int countFetched = fetched + pageCount;
            if (totalCount > countFetched) {
                processQueryModels(models, queryParameter, ++page, countFetched, clazz, service);
            }
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            throw new FamilonetException(e);
        }
    }

    public void createConsistency(ConsistencyModel model) throws FamilonetException {
        // The id is cleared before posting, so the server never receives one for a new consistency
        // entry.
        model.setId(null);
        status.post("consistency/", model);
    }

    /**
     * Fills the caller's maps per circle, creating each list on first use and appending to any
     * lists already there. Every requested circle must have an entry under both "trackings" and
     * "consistencies"; a missing one throws `FamilonetException` after earlier circles have
     * already been added.
     */
    public void queryStatus(Map<String, List<TrackingModel>> trackingModels, Map<String, List<ConsistencyModel>> consistencyModels, String[] circles) throws FamilonetException {
        Map<String, String> query = new HashMap<>();
        query.put("circle", StringUtils.join(circles, ","));
        JSONObject response = status.get("status/", query);
        for (String circle : circles) {
            try {
                JSONObject jTrackingModels = response.getJSONObject("trackings").getJSONObject(circle);
                final Iterator<String> keys = jTrackingModels.keys();
                while (keys.hasNext()) {
                    final JSONObject model = jTrackingModels.getJSONObject(keys.next());
                    TrackingModel trackingModel = new TrackingModel();
                    trackingModel.decode(model);
                    if (!trackingModels.containsKey(circle)) {
                        trackingModels.put(circle, new ArrayList<>());
                    }
                    trackingModels.get(circle).add(trackingModel);
                }

                JSONObject jConsistencyModels = response.getJSONObject("consistencies").getJSONObject(circle);
                final Iterator<String> keys2 = jConsistencyModels.keys();
                while (keys2.hasNext()) {
                    final JSONObject model = jConsistencyModels.getJSONObject(keys2.next());
                    ConsistencyModel consistencyModel = new ConsistencyModel();
                    consistencyModel.decode(model);
                    if (!consistencyModels.containsKey(circle)) {
                        consistencyModels.put(circle, new ArrayList<>());
                    }
                    consistencyModels.get(circle).add(consistencyModel);
                }
            } catch (JSONException e) {
                throw new FamilonetException(e);
            }
        }
    }

    public void updateCertainSetting(String path, JSONObject certainSettings) throws FamilonetException {
        // Puts a partial settings object at a sub-path of the user's settings, using the `userId`
        // field without the `NotSet` check.
        api.put("user/" + userId + "/settings/" + path, certainSettings, null);
    }

    @Deprecated
    public Context getContext() {
        return context;
    }

    /**
     * `fromBackend` decides whether the token is also written to preferences; the restore in the
     * constructor passes false because the token came from there.
     */
    private void setAndSaveAuthToken(String token, boolean fromBackend) {
        auth_token = token;
        sessionExpiryDate = getExpiryTimeFromToken(auth_token);
        if (fromBackend) {
            FamilonetPreferences.setAuthToken(context, auth_token);
        }
    }

    /**
     * Decodes the JWT and turns its "exp" claim from seconds into a `Date`. For example, an exp of
     * 3600 becomes 3,600,000 ms since the epoch. A null token, or claims without "exp", gives
     * null.
     */
    private Date getExpiryTimeFromToken(String token) {
        if (token != null) {
            Jwt jwt = JwtHelper.decode(token);
            try {
                JSONObject jBody = new JSONObject(jwt.getClaims());
                long seconds = jBody.getLong("exp");
                long millis = TimeUnit.SECONDS.toMillis(seconds);
                return new Date(millis);
            } catch (JSONException e) {
                Logger.logException(e, e.getMessage());
            }
        }
        return null;
    }

    /**
     * A mutable holder that `processQueryEvents` appends events to across recursive page requests.
     */
    public static class QueryEventsResult {
        public boolean deprecatedState;
        public List<EventModel> events;

        public QueryEventsResult(List<EventModel> events, boolean deprecatedState) {
            this.events = events;
            this.deprecatedState = deprecatedState;
        }
    }
}
