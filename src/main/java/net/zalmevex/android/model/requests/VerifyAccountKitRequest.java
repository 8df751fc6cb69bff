/*
 * Request body with two string fields, written as dev and account_kit_auth_code.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class VerifyAccountKitRequest {

    @JsonProperty("dev")
    public final String dev;

    // The camelCase Java name is mapped to the snake_case key account_kit_auth_code.
    @JsonProperty("account_kit_auth_code")
    public final String accountKitAuthCode;

    public VerifyAccountKitRequest(String dev, String accountKitAuthCode) {
        this.dev = dev;
        this.accountKitAuthCode = accountKitAuthCode;
    }
}
