/*
 * Response that adds a promo code and a list of PremiumPackage values, read from the keys
 * promocode and premium_packages.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PromoCodeResponse extends BaseResponse {

    @JsonProperty("promocode")
    public String promoCode;

    @JsonProperty("premium_packages")
    public List<PremiumPackage> premiumPackages;
}
