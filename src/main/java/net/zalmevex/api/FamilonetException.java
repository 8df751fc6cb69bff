/*
 * Defines a checked exception root for the server API and a family of nested subclasses, each
 * standing for one kind of failure. Subclasses either carry a fixed message or pass a caller's
 * message through, and every construction ends in one of the two root constructors, which hand the
 * message or the cause to a_2. The E-prefixed classes match HTTP status codes and are built by
 * FamilonetExceptionFactory. Many of the others match the "type" of a JSON error reply and are
 * thrown by FamilonetHttpClient.getJsonObject. ValidationException is the only one with state: an
 * array of ValidationError entries built from attributes, view ids or a server JSON array.
 */
package net.zalmevex.api;

import android.support.annotation.IdRes;

import d.a.a_2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilonetException extends Exception implements Serializable {
    /**
     * A fixed serialVersionUID of 1 keeps serialized instances readable across builds while the
     * fields stay compatible; the subclasses that declare their own also use 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every message-based subclass chains here, so constructing any of them, even one that is
     * never thrown, passes the format "thrown: %s" and the message to a_2.b.
     */
    public FamilonetException(String msg) {
        super(msg);
        a_2.b("thrown: %s", msg);
    }

    /**
     * getMessage() of an exception built here is cause.toString(), as Throwable(Throwable) sets
     * it. The assert is checked only when the JVM runs with assertions enabled and fails if a
     * FamilonetException is wrapped again; the client rethrows its own exceptions as they are and
     * wraps only JSONException and IOException.
     */
    public FamilonetException(Throwable cause) {
        super(cause);
        assert !(cause instanceof FamilonetException) : cause;
        a_2.a(cause, "thrown");
    }

    public static class ExpiredException extends FamilonetException {
        public ExpiredException() {
            super("Verification expired");
        }
    }

    // Derived Exceptions
    public static class MaxCircleException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public MaxCircleException() {
            super("Maximum number of circles exceeded");
        }
    }

    public static class NoCurrentUserException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public NoCurrentUserException() {
            super("The reverse verification is not available");
        }
    }

    public static class UnavailableException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public UnavailableException() {
            super("The reverse verification is not available");
        }
    }

    public static class NotVerifiedException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public NotVerifiedException() {
            super("The SMS is not processed yet");
        }
    }

    public static class NotFoundException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public NotFoundException() {
            super("The requested resource could not be found");
        }
    }

    public static class TempException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public TempException() {
            super("There is a temporary server error");
        }
    }

    public static class DuplicateIdException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public DuplicateIdException() {
            super("Duplicate ID");
        }
    }

    public static class DataException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        /**
         * The no-argument form is what the client throws for a "data" error type; the String form
         * lets a caller describe the corruption.
         */
        public DataException() {
            super("Corrupted data");
        }

        public DataException(String message) {
            super(message);
        }
    }

    public static class ValidationException extends FamilonetException {

        /**
         * One problem found by validation. The constructor used decides which locator is set: the
         * attribute form leaves viewId at 0, the view-id form leaves attribute null, and both set
         * description.
         */
        public static class ValidationError implements Serializable {

            private static final long serialVersionUID = 1L;
            public String attribute;
            public String description;
            public int viewId;

            public ValidationError(String attribute, String description) {
                this.attribute = attribute;
                this.description = description;
            }

            public ValidationError(@IdRes int viewId, String description) {
                this.viewId = viewId;
                this.description = description;
            }
        }

        private static final long serialVersionUID = 1L;

        /**
         * One entry per error. The single-error constructors always make a length-one array; the
         * array constructor stores the caller's array itself, so later changes to it show here.
         */
        public ValidationError[] errors;

        public ValidationException(String attribute, String description) {
            super("There are validation errors");
            errors = new ValidationError[1];
            errors[0] = new ValidationError(attribute, description);
        }

        public ValidationException(ValidationError error) {
            super("There are validation errors");
            errors = new ValidationError[1];
            errors[0] = error;
        }

        public ValidationException(@IdRes int viewId, String description) {
            super("There are validation errors");
            errors = new ValidationError[1];
            errors[0] = new ValidationError(viewId, description);
        }

        public ValidationException(ValidationError[] errors) {
            super("There are validation errors");
            this.errors = errors;
        }

        /**
         * Reads server errors shaped as an array of one-key objects. For [{"email":"invalid"},{}]
         * it makes a length-two array: errors[0] has attribute "email" and description "invalid",
         * and errors[1] stays null because the empty object is skipped. An element that is not an
         * object makes getJSONObject throw JSONException out of the constructor.
         */
        public ValidationException(JSONArray array) throws JSONException {
            super("There are validation errors");
            errors = new ValidationError[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (!object.keys().hasNext()) {
                    continue;
                }
                // Only the first key the object's iterator returns is used; any further keys in
                // the same object are dropped.
                String attribute = object.keys().next().toString();
                // optString turns a non-string value into its string form, so {"age":5} gives
                // description "5".
                String description = object.optString(attribute);
                errors[i] = new ValidationError(attribute, description);
            }
        }
    }

    public final static class ViewRefreshNeeded extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public ViewRefreshNeeded() {
            super("view refresh needed");
        }
    }

    public static class GCMRIDInvalidated extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public GCMRIDInvalidated() {
            super("gcm_rid has been invalidated");
        }
    }

    public static class UserAlreadyExist extends FamilonetException {

        private static final long serialVersionUID = 1L;

        /**
         * Takes the message as given; the client passes the server's "message" field for a "merge"
         * error.
         */
        public UserAlreadyExist(String devAccountMerged) {
            super(devAccountMerged);
        }
    }

    public static class DeprecatedState extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public DeprecatedState() {
            super("Deprecated State");
        }
    }

    public static class CredentialsException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public CredentialsException() {
            super("Credentials are wrong");
        }

        public CredentialsException(String message) {
            super(message);
        }
    }

    public static class MissingVerificationException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public MissingVerificationException() {
            super("The account is not verified");
        }
    }

    public static class SimultaneousLoginException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public SimultaneousLoginException() {
            super("You are logged in on another device");
        }

        public SimultaneousLoginException(String message) {
            super(message);
        }
    }

    public static class AuthException extends FamilonetException {
        private static final long serialVersionUID = 1L;

        public AuthException() {
            super("You are not allowed to perform this action");
        }
    }

    public static class SessionException extends FamilonetException {
        private static final long serialVersionUID = 1L;

        public SessionException() {
            super("The session is expired");
        }
    }

    public static class NoNetworkException extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public NoNetworkException() {
            super("No Network Connection");
        }
    }

    // General Errors
    public static class GeneralException extends FamilonetException {
        private static final long serialVersionUID = 1L;

        public GeneralException() {
            super("The server responded with a error of type general");
        }
    }

    public static class E503 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        /**
         * Each E-class carries the message handed to FamilonetExceptionFactory.create for its HTTP
         * status, which in the client is the string form of response.a().
         */
        public E503(String message) {
            super(message);
        }
    }

    public static class E502 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public E502(String message) {
            super(message);
        }
    }

    public static class E500 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public E500(String message) {
            super(message);
        }
    }

    public static class E410 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        /**
         * Static, so the code can be read as E410.getCode() without an instance; E401, E403 and
         * E404 offer the same, while E400, E429, E500, E502 and E503 do not.
         */
        public static int getCode() {
            return 410;
        }

        public E410(String message) {
            super(message);
        }
    }

    public static class E404 extends FamilonetException {
        private static final long serialVersionUID = 1L;

        public static int getCode() {
            return 404;
        }

        public E404(String message) {
            super(message);
        }
    }

    public static class E403 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public static int getCode() {
            return 403;
        }

        public E403(String message) {
            super(message);
        }
    }

    public static class E401 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public static int getCode() {
            return 401;
        }

        public E401(String message) {
            super(message);
        }
    }

    public static class E429 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public E429(String message) {
            super(message);
        }
    }

    public static class E400 extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public E400(String message) {
            super(message);
        }
    }

    public static class RequestUncompleted extends FamilonetException {

        private static final long serialVersionUID = 1L;

        /**
         * The client throws this when getJsonObject is handed a null response, with the path in
         * the message.
         */
        public RequestUncompleted(String message) {
            super(message);
        }
    }

    public static class Unexplained extends FamilonetException {
        private static final long serialVersionUID = 1L;

        /**
         * The client throws this for an error type it has no case for, or when the "type" field is
         * absent.
         */
        public Unexplained(String message) {
            super(message);
        }
    }

    public static class NotSet extends FamilonetException {

        private static final long serialVersionUID = 1L;

        public NotSet(String message) {
            super(message);
        }
    }
}
