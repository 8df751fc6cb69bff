/*
 * Request body with the user and a promo code as two JSON string fields.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class FreeSubscriptionRequest {

    @JsonProperty("user")
    public final String user;

    // The Java name promoCode is sent under the all-lowercase key promocode.
    @JsonProperty("promocode")
    public final String promoCode;

    public FreeSubscriptionRequest(String user, String promoCode) {
        this.user = user;
        this.promoCode = promoCode;
    }
}
