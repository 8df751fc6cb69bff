/*
 * Abstract value type for a region check: a required status and an optional reverse-verification
 * flag. Jackson, or code calling builder(), builds it through
 * AutoValue_RegionCheckResponse.Builder.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(builder = AutoValue_RegionCheckResponse.Builder.class)
public abstract class RegionCheckResponse implements ResponseAble {

    public boolean isResponseSuccess() {
        // Success means status equals "ok" in any letter case, such as "OK" or "Ok". Any other
        // value counts as failure, and so does a null status, because the literal is the receiver.
        return "ok".equalsIgnoreCase(status());
    }

    @JsonProperty("status")
    public abstract String status();

    @JsonProperty("reverse_verification")
    public abstract Boolean reverseVerification();

    public static RegionCheckResponse.Builder builder() {
        return new AutoValue_RegionCheckResponse.Builder();
    }

    public abstract static class Builder {

        @JsonProperty("status")
        abstract Builder status(String status);

        @JsonProperty("reverse_verification")
        abstract Builder reverseVerification(Boolean reverseVerification);

        abstract RegionCheckResponse build();
    }
}
