/*
 * Sends JSON requests to the server API over an injected OkHttpClient and turns each reply into a
 * JSONObject or a FamilonetException. Every public get, post, put and delete overload funnels into
 * getJsonObjectWithReAuthentication, which builds the URL from baseUrl, path and query params,
 * calls execute to send the request with the current token, and hands the response to
 * getJsonObject. getJsonObject first lets FamilonetExceptionFactory judge the HTTP status, then
 * parses the body and maps a "status":"error" reply to a subclass by its "type". An E401 may lead
 * to one retry after the listener agrees and authTokenGetter supplies a new token, which is why
 * the token lives in a shared AtomicReference read on every send.
 */
package net.zalmevex.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import net.zalmevex.injection.Injector;
import net.zalmevex.model.BaseModel;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that performs HTTP requests and JSON parsing.
 * <p/>
 */
public final class FamilonetHttpClient {

    /**
     * Content type of every request body built in execute; requests without a body carry none.
     */
    private static final MediaType CONTENT_TYPE_JSON = MediaType.a("application/json");

    /**
     * Joined to each path by plain string concatenation, so it needs its trailing slash: a base
     * ending in "/" plus Resource.USER's "user/" yields ".../user/".
     */
    private final String baseUrl;

    /**
     * Called only on the 401 retry path and without a null check, so it has to be set before a
     * listener that returns true from onAuthenticationFailedException is installed.
     */
    private AuthTokenGetter authTokenGetter;
    /**
     * null means no token; setAuthToken, resetAuthToken and the retry path write it, and execute
     * reads it for each request, so the reference keeps those writes visible across threads.
     */
    private AtomicReference<String> authToken = new AtomicReference<>();
    private OnServerEventListener onServerEventListener;

    /**
     * Filled by injector.inject in the constructor; every request goes through it.
     */
    @Inject
    OkHttpClient okHttpClient;

    /**
     * @param baseUrl base URL of the API (include the slash at the end)
     */
    public FamilonetHttpClient(String baseUrl, Injector injector) {
        this.baseUrl = baseUrl;
        // Runs last in the constructor, so okHttpClient is set before any request can be made.
        injector.inject(this);
    }

    public final void setAuthToken(String authToken) {
        this.authToken.set(authToken);
    }

    public final void resetAuthToken() {
        this.authToken.set(null);
    }

    public final void setOnServerEventListener(OnServerEventListener l) {
        onServerEventListener = l;
    }

    public final void setAuthTokenGetter(AuthTokenGetter authTokenGetter) {
        this.authTokenGetter = authTokenGetter;
    }

    public final JSONObject get(String path) throws FamilonetException {
        return get(path, null);
    }

    public final JSONObject get(String path, Map<String, String> params) throws FamilonetException {
        return getJsonObjectWithReAuthentication(path, params, null, "GET");
    }

    public final JSONObject post(String path, BaseModel model) throws FamilonetException {
        try {
            JSONObject jsonObject = model.encode();
            // The encoded model's "has_changed_zone_state" key is left out of POST bodies; the put
            // overloads that encode a model send it unchanged.
            jsonObject.remove("has_changed_zone_state");
            return post(path, jsonObject);
        } catch (JSONException e) {
            throw new FamilonetException(e);
        }
    }

    public final JSONObject post(String path, JSONObject json) throws FamilonetException {
        return post(path, json, null);
    }

    public final JSONObject post(String path, JSONObject json, Map<String, String> params) throws FamilonetException {
        // json must not be null here because toString is called on it; the put overloads accept an
        // absent body.
        return getJsonObjectWithReAuthentication(path, params, json.toString().getBytes(), "POST");
    }

    public final JSONObject put(String path, BaseModel model) throws FamilonetException {
        return put(path, null, model);
    }

    public final JSONObject put(String path, Map<String, String> params) throws FamilonetException {
        return put(path, params, null);
    }

    public final JSONObject put(String path, Map<String, String> params, BaseModel model) throws FamilonetException {
        JSONObject jsonBody = null;
        if (model != null) {
            try {
                // A null model leaves jsonBody null, which the next put sends as an empty body.
                jsonBody = model.encode();
            } catch (JSONException e) {
                throw new FamilonetException(e);
            }
        }
        return put(path, jsonBody, params);
    }

    public final JSONObject put(String path, JSONObject json, Map<String, String> params) throws FamilonetException {
        // A null json becomes zero bytes rather than no body, because OkHttp rejects a PUT without
        // a request body; GET and DELETE pass null instead, and OkHttp rejects a GET that has one.
        return getJsonObjectWithReAuthentication(path, params, (json != null ? json.toString() : "").getBytes(), "PUT");
    }

    public final JSONObject delete(String path) throws FamilonetException {
        return delete(path, null);
    }

    public final JSONObject delete(String path, Map<String, String> params) throws FamilonetException {
        return getJsonObjectWithReAuthentication(path, params, null, "DELETE");
    }

    @NonNull
    private Response execute(
            @NonNull HttpUrl url, Headers headers, @Nullable byte[] jsonBody, String method) throws IOException {
        final RequestBody body;
        if (jsonBody != null) {
            body = RequestBody.create(CONTENT_TYPE_JSON, jsonBody);
        } else {
            body = null;
        }
        // headers() replaces the builder's whole header set, so it has to come before the
        // Authorization header is added below, or that header would be lost.
        Request.Builder builder = new Request.Builder()
                .headers(headers)
                .method(method, body)
                .url(url);
        // The token is read for each call, so the retry after a 401 sends the freshly fetched
        // one. No Authorization header goes out before a token is set.
        final String token = authToken.get();
        if (token != null) {
            builder.header("Authorization", String.format("jwt %s", token));
        }
        Request request = builder.build();
        // Blocking call on the caller's thread; a network failure surfaces as IOException, which
        // the caller wraps.
        return okHttpClient.newCall(request).execute();
    }

    private JSONObject getJsonObjectWithReAuthentication(
            String path, Map<String, String> params, byte[] jsonBody, String method) throws FamilonetException {
        // The URL and the empty header set are built once and reused, so a retry goes to the same
        // address with the same params and body.
        final HttpUrl.Builder urlBuilder = HttpUrl.e(baseUrl + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.a(param.getKey(), param.getValue());
            }
        }
        final HttpUrl url = urlBuilder.build();
        final Headers headers = new Headers.Builder().build();

        JSONObject jsonObject;
        try {
            jsonObject = getJsonObject(path, execute(url, headers, jsonBody, method));
        } catch (FamilonetException.E401 exception) {
            if (onServerEventListener == null) {
                throw exception;
            }
            // The listener decides whether a retry is worth it and may itself throw a
            // FamilonetException, which then replaces the E401.
            if (!onServerEventListener.onAuthenticationFailedException()) {
                throw exception;
            }
            // retry once with a freshly fetched token
            authToken.set(authTokenGetter.fetchAuthToken());
            try {
                // The inner try catches only IOException, so a second E401 or any other error on
                // the retry goes to the caller; there is no further attempt.
                jsonObject = getJsonObject(path, execute(url, headers, jsonBody, method));
            } catch (IOException e) {
                throw new FamilonetException(e);
            }
        } catch (IOException e) {
            throw new FamilonetException(e);
        }
        return jsonObject;
    }

    /**
     * Parses the response to a request on the given path.
     * <p/>
     *
     * @param path     path to the requested resource
     * @param response the HTTP response
     * @return the resource as a JSONObject or the result message of POST, PUT and DELETE
     * @throws FamilonetException in case of an error
     */
    private JSONObject getJsonObject(String path, Response response) throws FamilonetException {
        if (response == null) {
            throw new FamilonetException.RequestUncompleted("Request failed: " + path);
        }
        final String url = baseUrl + path;
        String message = response.a().toString();
        FamilonetException exception = FamilonetExceptionFactory.create(response.code(), message);
        // Closing here releases the connection for every non-success status; on success,
        // body().string() reads the body fully and closes it.
        if (exception != null) {
            response.close();
            throw exception;
        }
        final JSONObject jsonObject;
        try {
            String result = response.body().string();
            // The body must be a JSON object: an array, plain text or an empty body raises
            // JSONException, which is wrapped in a base FamilonetException.
            jsonObject = new JSONObject(result);
        } catch (JSONException | IOException e) {
            throw new FamilonetException(e);
        }
        // optString yields "" for a missing key, so a reply without "status" is returned as data;
        // {"status":"error","type":"temp"} leads to TempException.
        if (jsonObject.optString("status").equals("error")) {
            switch (jsonObject.optString("type")) {
                case "general":
                    throw new FamilonetException.GeneralException();
                case "session":
                    throw new FamilonetException.SessionException();
                case "auth":
                    throw new FamilonetException.AuthException();
                case "simultaneous_login":
                    throw new FamilonetException.SimultaneousLoginException();
                case "missing_verification":
                    throw new FamilonetException.MissingVerificationException();
                case "credentials":
                    // The listener hears about bad credentials before the exception is thrown, so
                    // it runs even if the caller catches and ignores the error.
                    if (onServerEventListener != null) {
                        onServerEventListener.onCredentialsInvalid();
                    }
                    throw new FamilonetException.CredentialsException();
                case "validation":
                    FamilonetException e;
                    try {
                        // If "validation" is missing or not an array, or the array holds a
                        // non-object, the fallback is a base exception naming the full URL instead
                        // of ValidationException.
                        JSONArray validation = jsonObject.getJSONArray("validation");
                        e = new FamilonetException.ValidationException(validation);
                    } catch (JSONException ex) {
                        e = new FamilonetException("Unhandled validation errors: " + url);
                    }
                    throw e;
                case "data":
                    throw new FamilonetException.DataException();
                case "duplicate_id":
                    throw new FamilonetException.DuplicateIdException();
                case "temp":
                    throw new FamilonetException.TempException();
                case "not_found":
                    throw new FamilonetException.NotFoundException();
                case "not_verified":
                    throw new FamilonetException.NotVerifiedException();
                case "unavailable":
                    throw new FamilonetException.UnavailableException();
                case "deprecated_state":
                    throw new FamilonetException.DeprecatedState();
                case "merge":
                    throw new FamilonetException.UserAlreadyExist(jsonObject.optString("message"));
                case "max_circles":
                    throw new FamilonetException.MaxCircleException();
                // Both "duplicate key" and "duplicate_id" map to DuplicateIdException.
                case "duplicate key":
                    throw new FamilonetException.DuplicateIdException();
                default:
                    // Any type without a case, a missing "type" field included since optString
                    // gives "", ends here with the full URL in the message.
                    throw new FamilonetException.Unexplained("Unexplained error deleting path: " + url);
            }
        }
        return jsonObject;
    }
}
