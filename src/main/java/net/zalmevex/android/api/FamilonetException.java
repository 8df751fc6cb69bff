/*
 * Checked exceptions for failures when talking to the server. The base class takes a message, a
 * cause, both, or a response object, and the nested subclasses let callers catch one condition by
 * type. Some subclasses fix their own message. Others, such as the status-code classes, pass on a
 * message from the caller. FamilonetExceptionFactory turns status codes 400, 401, 403, 404, 410,
 * 429, 500, 502 and 503 into the matching E-class and returns null for 200 and 301. It turns a
 * promocode validation entry equal to "invalid promocode", ignoring case, into InvalidPromoCode.
 */
package net.zalmevex.android.api;

import androidx.annotation.NonNull;

import net.zalmevex.android.model.responses.ResponseAble;

/**
 * Represents every known exception with a server.
 */
public class FamilonetException extends Exception {


    /**
     * A fixed serialVersionUID keeps the serialized form readable across recompiles. The field is
     * static and not inherited, so each nested class declares its own.
     */
    private static final long serialVersionUID = 1;

    public FamilonetException(@NonNull String msg) {
        super(msg);
    }

    public FamilonetException(@NonNull Throwable throwable) {
        super(throwable);
    }

    public FamilonetException(String msg, @NonNull Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * The message is the response's toString(), or "Null Response" when response is null.
     * FamilonetExceptionFactory.create(BaseResponse) only reaches this after its own null check.
     */
    public FamilonetException(ResponseAble response) {
        super(response != null ? response.toString() : "Null Response");
    }

    //
    // General Errors
    //

    /**
     * Invalid credentials
     */
    public static class CredentialsException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public CredentialsException() {
            super("Credentials are wrong");
        }
    }

    /**
     * Account is not verified
     */
    public static class MissingVerificationException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public MissingVerificationException() {
            super("The account is not verified");
        }
    }

    /**
     * Client is logged in on two or more devices
     */
    public static class SimultaneousLoginException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public SimultaneousLoginException() {
            super("You are logged in on another device");
        }
    }

    /**
     * Client is not allowed to perform the action
     */
    public static class AuthException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public AuthException() {
            super("You are not allowed to perform this action");
        }
    }

    /**
     * The session is expired
     */
    public static class SessionException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public SessionException() {
            super("The session is expired");
        }
    }

    /**
     * The server responded with a general error
     */
    public static class GeneralException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public GeneralException() {
            super("The server responded with a error of type general");
        }
    }

    /**
     * Created by FamilonetExceptionFactory.create(int, String) for status 503, carrying the
     * message given there.
     */
    public static class E503 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E503(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 502 with the caller's message.
     */
    public static class E502 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E502(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 500 with the caller's message.
     */
    public static class E500 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E500(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 410 with the caller's message.
     */
    public static class E410 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E410(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 404. It is separate from NotFoundException, which has a
     * fixed message and is not produced by the factory.
     */
    public static class E404 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E404(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 403. It is distinct from AuthException, which the factory
     * never creates.
     */
    public static class E403 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E403(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 401 with the caller's message.
     */
    public static class E401 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E401(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 429 with the caller's message.
     */
    public static class E429 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E429(String msg) {
            super(msg);
        }
    }

    /**
     * Created by the factory for status 400 with the caller's message.
     */
    public static class E400 extends FamilonetException {
        private static final long serialVersionUID = 1;

        public E400(String msg) {
            super(msg);
        }
    }

    /**
     * Carries only a caller-supplied message and has no fixed text.
     */
    public static class RequestUncompleted extends FamilonetException {
        private static final long serialVersionUID = 1;

        public RequestUncompleted(String msg) {
            super(msg);
        }
    }

    /**
     * Carries only a caller-supplied message. It differs from the base class only in type, so it
     * can be caught on its own.
     */
    public static class Unexplained extends FamilonetException {
        private static final long serialVersionUID = 1;

        public Unexplained(String msg) {
            super(msg);
        }
    }

    /**
     * FamilonetExceptionFactory.create(BaseResponse) returns this when the validation map's
     * "promocode" value equals "invalid promocode", ignoring case.
     */
    public static class InvalidPromoCode extends FamilonetException {
        private static final long serialVersionUID = 1;

        public InvalidPromoCode() {
            super("Promo Code is invalid");
        }
    }

    /**
     * Deprecated state
     */
    public static class DeprecatedState extends FamilonetException {
        private static final long serialVersionUID = 1;

        public DeprecatedState() {
            super("Deprecated State");
        }
    }


    /**
     * Trying to create a user that does already exist
     */
    public static class UserAlreadyExist extends FamilonetException {
        private static final long serialVersionUID = 1;

        /**
         * The message comes from the caller, unlike most other condition classes here, which fix
         * their text.
         */
        public UserAlreadyExist(String msg) {
            super(msg);
        }
    }


    /**
     * The validation on the server failed.
     */
    public static class ValidationException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public ValidationException() {
            super("There are validation errors");
        }
    }

    /**
     * Some kind of data corruption
     */
    public static class DataException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public DataException() {
            super("Corrupted data");
        }
    }


    /**
     * Duplicate ID
     */
    public static class DuplicateIdException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public DuplicateIdException() {
            super("Duplicate ID");
        }
    }


    /**
     * Temporary error
     */
    public static class TempException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public TempException() {
            super("There is a temporary server error");
        }
    }

    /**
     * Not found exception
     */
    public static class NotFoundException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public NotFoundException() {
            super("The requested resource could not be found");
        }
    }


    /**
     * The verification SMS is not processed yet.
     */
    public static class NotVerifiedException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public NotVerifiedException() {
            super("The SMS is not processed yet");
        }
    }

    /**
     * The reverse verification is not available.
     */
    public static class UnavailableException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public UnavailableException() {
            super("The reverse verification is not available");
        }
    }

    /**
     * Max circle exception
     */
    public static class MaxCircleException extends FamilonetException {
        private static final long serialVersionUID = 1;

        public MaxCircleException() {
            super("Maximum number of circles exceeded");
        }
    }

    /**
     * Carries only a caller-supplied message and adds nothing else.
     */
    public static class NotSet extends FamilonetException {
        private static final long serialVersionUID = 1;

        public NotSet(String msg) {
            super(msg);
        }
    }

    public static class UnknownException extends FamilonetException {
        public UnknownException(String msg) {
            super(msg);
        }
    }
}
