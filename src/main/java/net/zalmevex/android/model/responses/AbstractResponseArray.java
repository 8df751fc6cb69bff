/*
 * Response wrapper that carries a list of models next to the status inherited from BaseResponse;
 * the factories mark a response "ok", with or without a list.
 */
package net.zalmevex.android.model.responses;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

public class AbstractResponseArray<T> extends BaseResponse {

    private List<T> models;

    public static AbstractResponseArray createOk() {
        AbstractResponseArray response = new AbstractResponseArray();
        response.setStatus("ok");
        return response;
    }

    public static <T> AbstractResponseArray createOk(List<T> models) {
        AbstractResponseArray<T> response = new AbstractResponseArray<>();
        response.setStatus("ok");
        // The caller's list is stored by reference, not copied, so later changes to it show
        // through getModels.
        response.models = models;
        return response;
    }

    @SuppressFBWarnings(value = "UWF_UNWRITTEN_FIELD", justification = "reflection will be used")
    public List<T> getModels() {
        // Null after the no-argument createOk, or when nothing filled the field.
        return models;
    }
}
