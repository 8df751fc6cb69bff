/*
 * Abstract value type for a premium package: a duration, a sku, a free flag and a trial value.
 * Jackson builds it through AutoValue_PremiumPackage.Builder, and builder() gives code the same
 * path. build() requires duration, free and trial, while sku may be absent.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(builder = AutoValue_PremiumPackage.Builder.class)
public abstract class PremiumPackage {

    @JsonProperty("duration")
    public abstract int duration();

    /**
     * The sku comes from the JSON key android_subscription_id.
     */
    @JsonProperty("android_subscription_id")
    public abstract String sku();

    @JsonProperty("free")
    public abstract boolean free();

    @JsonProperty("trial")
    public abstract int trial();

    public static PremiumPackage.Builder builder() {
        return new AutoValue_PremiumPackage.Builder();
    }

    public abstract static class Builder {
        @JsonProperty("duration")
        public abstract Builder duration(int duration);

        @JsonProperty("android_subscription_id")
        public abstract Builder sku(String sku);

        @JsonProperty("free")
        public abstract Builder free(boolean free);

        @JsonProperty("trial")
        public abstract Builder trial(int trial);

        public abstract PremiumPackage build();
    }
}
