/*
 * Holds the fields common to server replies as bound by Jackson: a status string, a type string, a
 * model id read from the JSON key "model_id", and a validation map read through
 * StringMapDeserializer. The boolean checks compare status or type against fixed words without
 * regard to case, so a null field makes each of them false.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;
import java.util.Map;

import net.zalmevex.android.model.serialization.StringMapDeserializer;

public class BaseResponse implements ResponseAble {

    // ----------------------------------
    // FIELDS
    // ----------------------------------

    private String status;
    private String type;

    @JsonProperty("model_id")
    private String modelId;

    /**
     * Bound through the custom deserializer rather than Jackson's default map handling.
     */
    @JsonDeserialize(using = StringMapDeserializer.class)
    private HashMap<String, String> validation;


    // ----------------------------------
    // METHODS
    // ----------------------------------

    public boolean areCredentialsInvalid() {
        // Case does not matter, so "CREDENTIALS" counts as a credentials type, while a null type
        // does not.
        return "credentials".equalsIgnoreCase(type);
    }

    public String getModelId() {
        return modelId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this response.
     */
    public Map<String, String> getValidation() {
        return validation;
    }

    public boolean isAuthError() {
        return "auth".equalsIgnoreCase(type);
    }

    public boolean isResponseIgnored() {
        // An ignored status is reported on its own, and isResponseSuccess is false for it.
        return "ignored".equalsIgnoreCase(status);
    }

    @Override
    public boolean isResponseSuccess() {
        // Implements ResponseAble: only a status equal to "ok" in any case is success, so "OK"
        // passes while null, "ignored" or "error" fail.
        return "ok".equalsIgnoreCase(status);
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidation(HashMap<String, String> validation) {
        this.validation = validation;
    }

    // ----------------------------------
    // OVERRIDDEN METHODS
    // ----------------------------------

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", modelId='" + modelId + '\'' +
                ", validation=" + validation +
                '}';
    }
}
