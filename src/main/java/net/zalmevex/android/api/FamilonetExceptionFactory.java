package net.zalmevex.android.api;

import java.util.Map;

import net.zalmevex.android.model.responses.BaseResponse;

/**
 * The factory for creating exceptions based on HTTP status codes and reponses
 */
public final class FamilonetExceptionFactory {

    /**
     * Throwing here also stops instantiation through reflection, not only through normal calls.
     */
    private FamilonetExceptionFactory() {
        throw new AssertionError("No instances.");
    }

    /**
     * Creates a {@link FamilonetException} based on the status code or a message corresponding to the response.
     *
     * @param statusCode code
     * @param message    the error message
     * @return created exception
     */
    public static FamilonetException create(int statusCode, String message) {
        // Returns null for 200 and 301, so callers must null-check before throwing. Any other
        // code, such as 201 or 304, reaches default and becomes an exception.
        switch (statusCode) {

            // just what we want, move along
            case 200:
            case 301:
                return null;

            case 400:
                return new FamilonetException.E400(message);
            case 401:
                return new FamilonetException.E401(message);
            case 403:
                return new FamilonetException.E403(message);
            case 404:
                return new FamilonetException.E404(message);
            case 410:
                return new FamilonetException.E410(message);
            case 429:
                return new FamilonetException.E429(message);
            case 500:
                return new FamilonetException.E500(message);
            case 502:
                return new FamilonetException.E502(message);
            case 503:
                return new FamilonetException.E503(message);

            default:
                // The caller's message is dropped here; only the numeric code survives, e.g.
                // "Unhandled status code: 418".
                return new FamilonetException("Unhandled status code: " + statusCode);
        }
    }

    /**
     * Creates a {@link FamilonetException} based on the response.
     *
     * @param baseResponse response
     * @return created exception
     */
    public static FamilonetException create(BaseResponse baseResponse) {
        // Returns an exception instead of failing on a missing response.
        if (baseResponse == null) {
            return new FamilonetException("no base response");
        }
        Map<String, String> validation = baseResponse.getValidation();
        if (validation != null) {
            // equalsIgnoreCase(null) is false, so a validation map without a "promocode" entry
            // falls through.
            if ("invalid promocode".equalsIgnoreCase(validation.get("promocode"))) {
                return new FamilonetException.InvalidPromoCode();
            }
        }

        // Every other response, including other validation errors, becomes the base type with the
        // response's toString() as message.
        return new FamilonetException(baseResponse);
    }
}
