/*
 * Concrete immutable PremiumPackage with a duration, a sku, a free flag and a trial value. The
 * Builder keeps the primitives in boxed fields so that build() can tell an unset value (null) from
 * 0 or false. Duration, free and trial are required, while sku may be null. equals and hashCode
 * compare all four fields, and a null sku matches only null.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

final class AutoValue_PremiumPackage extends PremiumPackage {

  private final int duration;

  private final String sku;

  private final boolean free;

  private final int trial;

  private AutoValue_PremiumPackage(
      int duration,
      String sku,
      boolean free,
      int trial) {
    this.duration = duration;
    this.sku = sku;
    this.free = free;
    this.trial = trial;
  }

  @JsonProperty("duration")
  @Override
  public final int duration() {
    return duration;
  }

  /**
   * The sku is read and written under the JSON name android_subscription_id.
   */
  @JsonProperty("android_subscription_id")
  @Override
  public final String sku() {
    return sku;
  }

  @JsonProperty("free")
  @Override
  public final boolean free() {
    return free;
  }

  @JsonProperty("trial")
  @Override
  public final int trial() {
    return trial;
  }

  @Override
  public final String toString() {
    return "PremiumPackage{"
        + "duration=" + duration + ", "
        + "sku=" + sku + ", "
        + "free=" + free + ", "
        + "trial=" + trial
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PremiumPackage) {
      PremiumPackage that = (PremiumPackage) o;
      return (this.duration == that.duration())
           && ((this.sku == null) ? (that.sku() == null) : this.sku.equals(that.sku()))
           && (this.free == that.free())
           && (this.trial == that.trial());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h = 1;
    h *= 1000003;
    // The ints are XORed in directly, and the boolean adds 1231 or 1237, the same constants
    // Boolean.hashCode uses.
    h ^= this.duration;
    h *= 1000003;
    h ^= (sku == null) ? 0 : sku.hashCode();
    h *= 1000003;
    h ^= free ? 1231 : 1237;
    h *= 1000003;
    h ^= this.trial;
    return h;
  }

  static final class Builder extends PremiumPackage.Builder {
    /**
     * Boxed types mark unset values as null; a primitive int would default to 0 and hide a missing
     * duration or trial.
     */
    private Integer duration;
    private String sku;
    private Boolean free;
    private Integer trial;
    Builder() {
    }
    /**
     * Boxes the source's primitives, so a builder copied from a package counts every required
     * field as set.
     */
    Builder(PremiumPackage source) {
      this.duration = source.duration();
      this.sku = source.sku();
      this.free = source.free();
      this.trial = source.trial();
    }
    @Override
    public final PremiumPackage.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public final PremiumPackage.Builder sku(String sku) {
      this.sku = sku;
      return this;
    }
    @Override
    public final PremiumPackage.Builder free(boolean free) {
      this.free = free;
      return this;
    }
    @Override
    public final PremiumPackage.Builder trial(int trial) {
      this.trial = trial;
      return this;
    }
    @Override
    public final PremiumPackage build() {
      // Checks only the boxed required fields; sku is optional. Example: a builder with only
      // duration set throws "Missing required properties: free trial".
      String missing = "";
      if (this.duration == null) {
        missing += " duration";
      }
      if (this.free == null) {
        missing += " free";
      }
      if (this.trial == null) {
        missing += " trial";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing cannot meet null here, because the checks above threw for any unset required
      // value.
      return new AutoValue_PremiumPackage(
          this.duration,
          this.sku,
          this.free,
          this.trial);
    }
  }

}
