/*
 * Abstract value type for feature flag data: experiment and variant string lists plus a
 * FeatureFlags object. Jackson builds it through AutoValue_FeatureFlagResponse.Builder. It matches
 * JSON keys to the annotated builder methods, then calls build(), which throws if any of the three
 * ends up null.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import net.zalmevex.android.model.FeatureFlags;

@JsonDeserialize(builder = AutoValue_FeatureFlagResponse.Builder.class)
public abstract class FeatureFlagResponse {

    @JsonProperty("experiment")
    public abstract List<String> experiment();

    @JsonProperty("variant")
    public abstract List<String> variant();

    @JsonProperty("flags")
    public abstract FeatureFlags flags();

    public abstract static class Builder {

        @JsonProperty("experiment")
        abstract Builder experiment(List<String> experiment);

        @JsonProperty("variant")
        abstract Builder variant(List<String> variant);

        @JsonProperty("flags")
        abstract Builder flags(FeatureFlags flags);

        public abstract FeatureFlagResponse build();
    }
}
