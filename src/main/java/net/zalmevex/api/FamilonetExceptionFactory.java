/*
 * Maps an HTTP status code to the matching FamilonetException E-subclass and returns null for the
 * codes taken as success, so the caller can tell whether to throw.
 */
package net.zalmevex.api;

/**
 * Creates an exception based on a given HTTP error code.
 * <p/>
 */
public final class FamilonetExceptionFactory {

    /**
     * @param code    HTTP error code
     * @param message description of the error
     */
    public static FamilonetException create(int code, String message) {
        final FamilonetException exception;
        switch (code) {
            // Only 200 and 301 yield null; FamilonetHttpClient.getJsonObject throws any non-null
            // value that comes back.
            case 200:
            case 301:
                exception = null;
                break;
            case 400:
                exception = new FamilonetException.E400(message);
                break;
            case 401:
                exception = new FamilonetException.E401(message);
                break;
            case 403:
                exception = new FamilonetException.E403(message);
                break;
            case 404:
                exception = new FamilonetException.E404(message);
                break;
            case 410:
                exception = new FamilonetException.E410(message);
                break;
            case 429:
                exception = new FamilonetException.E429(message);
                break;
            case 500:
                exception = new FamilonetException.E500(message);
                break;
            case 502:
                exception = new FamilonetException.E502(message);
                break;
            case 503:
                exception = new FamilonetException.E503(message);
                break;
            default:
                // Any other code, 201 and 204 among them, gives a base exception whose text is
                // "Unhandled status code: " plus the number, e.g. "Unhandled status code: 418";
                // the message argument is dropped.
                exception = new FamilonetException("Unhandled status code: " + code);
        }
        return exception;
    }

    private FamilonetExceptionFactory() {
        // Throwing from the private constructor stops instantiation even through reflection.
        throw new AssertionError("No instances.");
    }
}
