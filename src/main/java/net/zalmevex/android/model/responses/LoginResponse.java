/*
 * Login result next to the BaseResponse status: an auth token, three long values and an invalid
 * flag. The class has no setters, so reflection fills these fields.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(value = "UWF_UNWRITTEN_FIELD", justification = "set via reflection")
public class LoginResponse extends BaseResponse {

    @JsonProperty("auth_token")
    private String authToken;

    private long started;
    private long expiration;
    private long lifetime;

    /**
     * The JSON key is gcm_invalid, while the field and its getter use the name gsmInvalid.
     */
    @JsonProperty("gcm_invalid")
    private boolean gsmInvalid;

    public String getAuthToken() {
        return authToken;
    }

    public long getStarted() {
        return started;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getLifetime() {
        return lifetime;
    }

    public boolean isGsmInvalid() {
        return gsmInvalid;
    }
}
