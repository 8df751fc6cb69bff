/*
 * Response wrapper that carries one model and the status inherited from BaseResponse. The four
 * factories pair status "ok" or "error" with an optional model, so even an error response can
 * carry a payload.
 */
package net.zalmevex.android.model.responses;

public class AbstractResponseObject<T> extends BaseResponse {

    private T model;

    public static AbstractResponseObject createOk() {
        AbstractResponseObject response = new AbstractResponseObject();
        response.setStatus("ok");
        return response;
    }

    public static <T> AbstractResponseObject<T> createOk(T model) {
        AbstractResponseObject<T> response = new AbstractResponseObject<>();
        response.setStatus("ok");
        response.model = model;
        return response;
    }

    public static AbstractResponseObject createError() {
        AbstractResponseObject response = new AbstractResponseObject();
        response.setStatus("error");
        return response;
    }

    /**
     * An error response may still hold a model; getModel returns it as stored.
     */
    public static <T> AbstractResponseObject<T> createError(T model) {
        AbstractResponseObject<T> response = new AbstractResponseObject<>();
        response.setStatus("error");
        response.model = model;
        return response;
    }

    public T getModel() {
        // Null when the response came from a no-argument factory.
        return model;
    }
}
