/*
 * Verification request body with phone, dev, code and request_id fields. The two constructors fill
 * either the first two fields or all four.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class VerifyRequest {

    @JsonProperty("phone")
    private final String phone;

    @JsonProperty("dev")
    private final String dev;

    @JsonProperty("code")
    private final String code;

    @JsonProperty("request_id")
    private final String request;

    // The short form leaves code and request null, and since no NON_NULL rule is set here those
    // keys are still sent unless the mapper drops nulls.
    public VerifyRequest(String phone, String dev) {
        this.phone = phone;
        this.dev = dev;
        this.code = null;
        this.request = null;
    }

    // Arguments come in the order phone, code, request, dev, which is not the field order, so call
    // sites must match it.
    public VerifyRequest(String phone, String code, String request, String dev) {
        this.phone = phone;
        this.code = code;
        this.dev = dev;
        this.request = request;
    }
}
