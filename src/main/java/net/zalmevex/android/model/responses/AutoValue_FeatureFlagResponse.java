/*
 * Concrete immutable FeatureFlagResponse holding experiment and variant string lists and a
 * FeatureFlags value. Jackson deserializes through the nested Builder, named by the annotation on
 * FeatureFlagResponse, then calls build(), which rejects any missing field. All three fields are
 * therefore non-null in every instance that build() returns. The accessors carry the same JSON
 * names, and equals and hashCode compare all three fields by value.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import net.zalmevex.android.model.FeatureFlags;

final class AutoValue_FeatureFlagResponse extends FeatureFlagResponse {

  private final List<String> experiment;

  private final List<String> variant;

  private final FeatureFlags flags;

  private AutoValue_FeatureFlagResponse(
      List<String> experiment,
      List<String> variant,
      FeatureFlags flags) {
    // The lists are stored by reference, not copied, so a caller that keeps one and changes it
    // also changes this response.
    this.experiment = experiment;
    this.variant = variant;
    this.flags = flags;
  }

  @JsonProperty("experiment")
  @Override
  public final List<String> experiment() {
    return experiment;
  }

  @JsonProperty("variant")
  @Override
  public final List<String> variant() {
    return variant;
  }

  @JsonProperty("flags")
  @Override
  public final FeatureFlags flags() {
    return flags;
  }

  @Override
  public final String toString() {
    return "FeatureFlagResponse{"
        + "experiment=" + experiment + ", "
        + "variant=" + variant + ", "
        + "flags=" + flags
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeatureFlagResponse) {
      FeatureFlagResponse that = (FeatureFlagResponse) o;
      // Needs no null checks on this side because build() guarantees all three fields; an argument
      // that is not a FeatureFlagResponse returns false.
      return (this.experiment.equals(that.experiment()))
           && (this.variant.equals(that.variant()))
           && (this.flags.equals(that.flags()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // For each field in order, multiply by 1000003 and XOR in its hash, so responses that are
    // equal get the same value.
    int h = 1;
    h *= 1000003;
    h ^= this.experiment.hashCode();
    h *= 1000003;
    h ^= this.variant.hashCode();
    h *= 1000003;
    h ^= this.flags.hashCode();
    return h;
  }

  static final class Builder extends FeatureFlagResponse.Builder {
    private List<String> experiment;
    private List<String> variant;
    private FeatureFlags flags;
    Builder() {
    }
    /**
     * Copies references from an existing response; the lists are shared, not duplicated.
     */
    Builder(FeatureFlagResponse source) {
      this.experiment = source.experiment();
      this.variant = source.variant();
      this.flags = source.flags();
    }
    @Override
    public final FeatureFlagResponse.Builder experiment(List<String> experiment) {
      this.experiment = experiment;
      return this;
    }
    @Override
    public final FeatureFlagResponse.Builder variant(List<String> variant) {
      this.variant = variant;
      return this;
    }
    @Override
    public final FeatureFlagResponse.Builder flags(FeatureFlags flags) {
      this.flags = flags;
      return this;
    }
    @Override
    public final FeatureFlagResponse build() {
      // Collects every missing name before it throws, so one error lists them all. For example,
      // input with only flags fails with "Missing required properties: experiment variant".
      String missing = "";
      if (this.experiment == null) {
        missing += " experiment";
      }
      if (this.variant == null) {
        missing += " variant";
      }
      if (this.flags == null) {
        missing += " flags";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FeatureFlagResponse(
          this.experiment,
          this.variant,
          this.flags);
    }
  }

}
