/*
 * Implements the account API as a process-wide singleton. Each network method returns an RxJava
 * Observable whose work runs on subscription. It rejects empty arguments, checks connectivity and
 * calls a private run helper that builds the endpoint URI and JSON body and makes a blocking
 * request through RequestBuilder, which yields the body and status code. The body is then searched
 * for marker substrings to choose a FamilonetException subclass; otherwise handleResponse parses
 * it into the model. Only the settings and invitation requests carry an Authorization header,
 * built by getAuthToken.
 */
package net.zalmevex.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import app.log.Logger;

import java.net.SocketTimeoutException;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.data.ApiConfig;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.InvitationList;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.network.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ZalmevexApiImpl extends BaseApi implements ZalmevexApi {

    /**
     * Set once inside getInstance under the class lock and never cleared.
     */
    private static ZalmevexApiImpl INSTANCE;

    /**
     * The first call stores the application context, so a passed Activity is not retained; later
     * calls return the same instance and their context and config arguments are ignored.
     */
    public static ZalmevexApi getInstance(@NonNull Context context, @NonNull ApiConfig config) {
        synchronized (ZalmevexApiImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new ZalmevexApiImpl(context.getApplicationContext(), config);
            }
        }
        return INSTANCE;
    }

    private ZalmevexApiImpl(@NonNull Context context, @NonNull ApiConfig config) {
        super(context, config);
    }

    /**
     * Empty phone number, device id or language fail at once with DataException, without a
     * request. A body containing "data" throws DataException into the catch. A body containing
     * "validation" becomes a ValidationException only inside the catch, that is when the "data"
     * check or handleResponse throws. Timeouts become NoNetworkException, and any other failure
     * becomes DataException.
     */
    @Override
    public Observable<VerifyModel> verifyForward(final String phoneNumber, final String deviceId, final String language) {
        return Observable.create(new Observable.OnSubscribe<VerifyModel>() {
            @Override
            public void call(Subscriber<? super VerifyModel> subscriber) {
                if (TextUtils.isEmpty(phoneNumber) ||
                        TextUtils.isEmpty(language) ||
                        TextUtils.isEmpty(deviceId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                if (isConnected()) {
                    // Starts with an empty body so the catch can read response.first even when the
                    // request itself throws; an empty body matches no marker, so those failures
                    // are mapped by exception type.
                    Pair<String, Integer> response = Pair.create("", 500);
                    try {
                        response = runVerification(language, phoneNumber, deviceId);
                        // Plain substring match anywhere in the body, not a parsed field.
                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        handleResponse(subscriber, response, VerifyModel.class);
                    } catch (Exception e) {
                        if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ValidationException("phone number", "is invalid"));
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * Unlike the forward call, the "validation" and "unavailable" bodies are reported straight
     * from the try block.
     */
    @Override
    public Observable<VerifyModel> verifyReverse(final String phoneNumber, final String deviceId, final String language) {
        return Observable.create(new Observable.OnSubscribe<VerifyModel>() {
            @Override
            public void call(Subscriber<? super VerifyModel> subscriber) {
                if (TextUtils.isEmpty(phoneNumber) ||
                        TextUtils.isEmpty(language) ||
                        TextUtils.isEmpty(deviceId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                if (isConnected()) {
                    Pair<String, Integer> response = Pair.create("", 500);
                    try {
                        response = runVerificationReverse(language, phoneNumber, deviceId);
                        // Order matters: a body holding both "validation" and "unavailable" yields
                        // ValidationException.
                        if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ValidationException("phone number", "is invalid"));
                        } else if (response.first.contains("unavailable")) {
                            subscriber.onError(new FamilonetException.UnavailableException());
                        }else if (response.first.contains("data")) {
                            // Caught just below; a "data" body that matches neither earlier marker
                            // is logged there and reported as NoNetworkException, not
                            // DataException.
                            throw new FamilonetException.DataException();
                        } else {
                            handleResponse(subscriber, response, VerifyModel.class);
                        }
                    } catch (Exception e) {
                        if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ValidationException("phone number", "is invalid"));
                        } else if (response.first.contains("unavailable")) {
                            subscriber.onError(new FamilonetException.UnavailableException());
                        } else {
                            Logger.log(e, e.getMessage());
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * code is not checked for emptiness, unlike the other three arguments. The ValidationException
     * here names the code, not the phone number.
     */
    @Override
    public Observable<AuthenticationModel> authenticateForward(final String phoneNumber,
                                                               final String code,
                                                               final String deviceId,
                                                               final String language) {
        return Observable.create(new Observable.OnSubscribe<AuthenticationModel>() {
            @Override
            public void call(Subscriber<? super AuthenticationModel> subscriber) {
                if (TextUtils.isEmpty(phoneNumber) ||
                        TextUtils.isEmpty(language) ||
                        TextUtils.isEmpty(deviceId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                Pair<String, Integer> response = Pair.create("", 500);
                if (isConnected()) {
                    try {
                        response = runAuthentication(phoneNumber, code, deviceId, language);

                        // The "data" test runs first in the try, but the catch tests "validation"
                        // first. Trace: a body with both markers throws DataException here and the
                        // catch then reports ValidationException.
                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ValidationException("code", "is invalid"));
                        } else {
                            handleResponse(subscriber, response, AuthenticationModel.class);
                        }
                    } catch (Exception e) {
                        if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ValidationException("code", "is invalid"));
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * requestId is not checked for emptiness. "not_verified" maps to NotVerifiedException and
     * "validation" to ExpiredException, in that order in both the try and the catch.
     */
    @Override
    public Observable<AuthenticationModel> authenticateReverse(final String phoneNumber,
                                                               final String requestId,
                                                               final String deviceId,
                                                               final String language) {
        return Observable.create(new Observable.OnSubscribe<AuthenticationModel>() {
            @Override
            public void call(Subscriber<? super AuthenticationModel> subscriber) {
                if (TextUtils.isEmpty(phoneNumber) ||
                        TextUtils.isEmpty(language) ||
                        TextUtils.isEmpty(deviceId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                if (isConnected()) {
                    Pair<String, Integer> response = Pair.create("", 500);
                    try {
                        response = runAuthenticationReverse(phoneNumber,
                                requestId,
                                deviceId,
                                language);

                        // Logs only the status code, not the body.
                        Logger.log("Reverse verification response: %s", response.second);

                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        if (response.first.contains("not_verified")) {
                            subscriber.onError(new FamilonetException.NotVerifiedException());
                        } else if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ExpiredException());
                        } else {
                            handleResponse(subscriber, response, AuthenticationModel.class);
                        }
                    } catch (Exception e) {
                        if (response.first.contains("not_verified")) {
                            subscriber.onError(new FamilonetException.NotVerifiedException());
                        } else if (response.first.contains("validation")) {
                            subscriber.onError(new FamilonetException.ExpiredException());
                        } else if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * Needs a non-empty userId. A "data" body or a parse failure becomes DataException and a
     * timeout NoNetworkException.
     */
    @Override
    public Observable<SettingsModel> getSettings(final String userId) {
        return Observable.create(new Observable.OnSubscribe<SettingsModel>() {
            @Override
            public void call(Subscriber<? super SettingsModel> subscriber) {
                if (TextUtils.isEmpty(userId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                Pair<String, Integer> response = Pair.create("", 500);
                if (isConnected()) {
                    try {
                        response = runGetSettings(userId);

                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        handleResponse(subscriber, response, SettingsModel.class);
                    } catch (Exception e) {
                        if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * model is not null-checked; a null model makes runUpdateSettings throw on encode, which the
     * catch reports as DataException.
     */
    @Override
    public Observable<SettingsModel> updateSettings(final SettingsModel model, final String userId) {
        return Observable.create(new Observable.OnSubscribe<SettingsModel>() {
            @Override
            public void call(Subscriber<? super SettingsModel> subscriber) {
                if (TextUtils.isEmpty(userId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                Pair<String, Integer> response = Pair.create("", 500);
                if (isConnected()) {
                    try {
                        response = runUpdateSettings(userId, model);

                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        handleResponse(subscriber, response, SettingsModel.class);
                    } catch (Exception e) {
                        if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * Same validation and error mapping as getSettings, with the user id sent as a query
     * parameter.
     */
    @Override
    public Observable<InvitationList> getInvitations(final String userId) {
        return Observable.create(new Observable.OnSubscribe<InvitationList>() {
            @Override
            public void call(Subscriber<? super InvitationList> subscriber) {
                if (TextUtils.isEmpty(userId)) {
                    subscriber.onError(new FamilonetException.DataException());
                    return;
                }

                Pair<String, Integer> response = Pair.create("", 500);
                if (isConnected()) {
                    try {
                        response = runGetInvitations(userId);

                        if (response.first.contains("data")) {
                            throw new FamilonetException.DataException();
                        }

                        handleResponse(subscriber, response, InvitationList.class);
                    } catch (Exception e) {
                        if (e instanceof SocketTimeoutException) {
                            subscriber.onError(new FamilonetException.NoNetworkException());
                        } else {
                            subscriber.onError(new FamilonetException.DataException());
                        }
                    }
                } else {
                    subscriber.onError(new FamilonetException.NoNetworkException());
                }
            }
        });
    }

    /**
     * Casts the context passed to the base class, which getInstance sets to the application
     * context.
     */
    @Override
    public FamilonetApplication getApp() {
        return (FamilonetApplication) context;
    }

    /**
     * Posts phone and dev as JSON to the forward verification path, with the language in the "l"
     * query parameter. Request exceptions are not caught here and reach the caller's catch.
     */
    private Pair<String, Integer> runVerification(String language,
                                                  String phoneNumber,
                                                  String deviceId)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.VERIFY_FORWARD.toString());
        builder.appendQueryParameter("l", language);

        JSONObject payload = new JSONObject();
        // The keys are non-null literals and the values strings or null, so put does not throw
        // here; the empty catch only handles the checked exception.
        try {
            payload.put("phone", phoneNumber);
            payload.put("dev", deviceId);
        } catch (JSONException ignored) {
        }

        Uri uri = builder.build();
        return RequestBuilder
                .post(payload)
                .url(uri)
                .execute();
    }

    /**
     * Same request shape as runVerification, sent to the reverse verification path.
     */
    private Pair<String, Integer> runVerificationReverse(String language,
                                                         String phoneNumber,
                                                         String deviceId)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.VERIFY_REVERSE.toString());
        builder.appendQueryParameter("l", language);

        JSONObject payload = new JSONObject();
        try {
            payload.put("phone", phoneNumber);
            payload.put("dev", deviceId);
        } catch (JSONException ignored) {
        }

        Uri uri = builder.build();
        return RequestBuilder
                .post(payload)
                .url(uri)
                .execute();
    }

    /**
     * Adds the entered code to the phone and dev fields.
     */
    private Pair<String, Integer> runAuthentication(String phoneNumber,
                                                    String code,
                                                    String deviceId,
                                                    String language)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.AUTHENTICATE_FORWARD.toString());
        builder.appendQueryParameter("l", language);

        JSONObject payload = new JSONObject();
        try {
            payload.put("phone", phoneNumber);
            payload.put("dev", deviceId);
            payload.put("code", code);
        } catch (JSONException ignored) {
        }

        Uri uri = builder.build();
        return RequestBuilder
                .post(payload)
                .url(uri)
                .execute();
    }

    /**
     * Sends request_id in place of a code.
     */
    private Pair<String, Integer> runAuthenticationReverse(String phoneNumber,
                                                           String requestId,
                                                           String deviceId,
                                                           String language)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.AUTHENTICATE_REVERSE.toString());
        builder.appendQueryParameter("l", language);

        JSONObject payload = new JSONObject();
        try {
            payload.put("phone", phoneNumber);
            payload.put("dev", deviceId);
            payload.put("request_id", requestId);
        } catch (JSONException ignored) {
        }

        Uri uri = builder.build();
        return RequestBuilder
                .post(payload)
                .url(uri)
                .execute();
    }

    /**
     * Builds base/USER/userId/SETTINGS. appendEncodedPath inserts userId as given, without
     * percent-encoding, so a slash in it adds path segments.
     */
    private Pair<String, Integer> runGetSettings(String userId)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.USER.toString());
        builder.appendEncodedPath(userId);
        builder.appendEncodedPath(Resource.SETTINGS.toString());

        Uri uri = builder.build();
        Logger.log("Getting settings");
        return RequestBuilder
                .get(uri)
                .header("Authorization", getAuthToken())
                .execute();
    }

    private Pair<String, Integer> runUpdateSettings(String userId, SettingsModel model)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.USER.toString());
        builder.appendEncodedPath(userId);
        builder.appendEncodedPath(Resource.SETTINGS.toString());

        Uri uri = builder.build();
        Logger.log("Updating settings");

        // The record id is stripped from the body; the user is identified by the path alone.
        JSONObject payload = model.encode();
        if (payload.has("_id")) {
            payload.remove("_id");
        }

        // PUT replaces the settings under the same path that runGetSettings reads.
        return (RequestBuilder.put(payload)
                .url(uri)
                .header("Authorization", getAuthToken())
                .execute());
    }

    /**
     * Unlike the settings paths, the user is passed as the "user" query parameter.
     */
    private Pair<String, Integer> runGetInvitations(String userId)
            throws Exception {
        Uri.Builder builder = getApiBaseUri(context);
        builder.appendEncodedPath(Resource.INVITATIONS.toString());
        builder.appendQueryParameter("user", userId);

        Uri uri = builder.build();
        Logger.log("Getting invitations");
        return RequestBuilder
                .get(uri)
                .header("Authorization", getAuthToken())
                .execute();
    }

    /**
     * Returns the token as "jwt <token>". When the application's familonet reports NotSet, it logs
     * the exception and returns null, which is then passed as the header value.
     */
    protected String getAuthToken() {
        String token = null;
        try {
            token = ((FamilonetApplication) context.getApplicationContext()).familonet.getAuthToken();
            token = String.format("jwt %s", token);
        } catch (FamilonetException.NotSet e) {
            Logger.log(e, e.getMessage());
        }
        return token;
    }
}
