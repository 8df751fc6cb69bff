/*
 * Login request body that Jackson serializes from its annotated fields, with the platform fixed to
 * "android". Every value is set once in the constructor and never changes afterwards.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class LoginRequest {

    // This stays an instance field because Jackson serializes only instance fields, so a static
    // constant would drop os from every body.
    @JsonProperty("os")
    @SuppressFBWarnings(
            justification = "Need this for serialization",
            value = { "SS_SHOULD_BE_STATIC" })
    public final String os = "android";

    // Private with no getter, so only the annotation puts userId and authId into the body, as user
    // and auth_id.
    @JsonProperty("user")
    private final String userId;

    @JsonProperty("auth_id")
    private final String authId;

    @JsonProperty("dev")
    public final String device;

    @JsonProperty("app")
    public final int app;

    @JsonProperty("auto")
    public final boolean auto;

    @JsonProperty("osv")
    public final int osv;

    // Parameter order differs from the JSON keys: userId fills user and device fills dev.
    public LoginRequest(String userId, String authId, String device, int app, boolean auto, int osv) {
        this.userId = userId;
        this.authId = authId;
        this.device = device;
        this.app = app;
        this.auto = auto;
        this.osv = osv;
    }

}
