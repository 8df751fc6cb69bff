/*
 * Purchase request body that combines the user, a restored flag and a promo code with four values
 * taken from a PurchaseInfo. Jackson writes every field under the snake_case key from its
 * annotation.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import net.zalmevex.android.billing.PurchaseInfo;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class PurchaseRequest {

    @JsonProperty("user")
    public final String user;

    // The boolean isRestored is sent under the key restored.
    @JsonProperty("restored")
    public final boolean isRestored;

    @JsonProperty("promocode")
    public final String promoCode;

    @JsonProperty("package_name")
    public final String packageName;

    @JsonProperty("subscription_id")
    public final String subscriptionId;

    @JsonProperty("purchase_token")
    public final String purchaseToken;

    @JsonProperty("order_id")
    public final String orderId;

    // purchaseInfo must be non-null, because its four accessors are called here; their values are
    // copied once and later changes to that object are not seen.
    public PurchaseRequest(String user, boolean isRestored, String promoCode, PurchaseInfo purchaseInfo) {
        this.user = user;
        this.isRestored = isRestored;
        this.promoCode = promoCode;
        this.packageName = purchaseInfo.packageName();
        this.subscriptionId = purchaseInfo.subscriptionId();
        this.purchaseToken = purchaseInfo.purchaseToken();
        this.orderId = purchaseInfo.orderId();
    }
}
