/*
 * Immutable four-string paywall entry that can only be created through the nested Builder, because
 * the constructor is private. build rejects any unset property, so equals and hashCode can
 * dereference every field without null checks.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonProperty;

final class AutoValue_FeatureFlags_PaywallContent extends FeatureFlags.PaywallContent {

  private final String feature;
  private final String image;
  private final String headline;
  private final String copy;

  /**
   * Never receives a null argument, because build checks all four values first.
   */
  private AutoValue_FeatureFlags_PaywallContent(
      String feature,
      String image,
      String headline,
      String copy) {
    this.feature = feature;
    this.image = image;
    this.headline = headline;
    this.copy = copy;
  }

  @JsonProperty(value = "feature")
  @Override
  public final String feature() {
    return feature;
  }

  @JsonProperty(value = "image")
  @Override
  public final String image() {
    return image;
  }

  @JsonProperty(value = "headline")
  @Override
  public final String headline() {
    return headline;
  }

  @JsonProperty(value = "copy")
  @Override
  public final String copy() {
    return copy;
  }

  @Override
  public final String toString() {
    return "PaywallContent{"
        + "feature=" + feature + ", "
        + "image=" + image + ", "
        + "headline=" + headline + ", "
        + "copy=" + copy
        + "}";
  }

  /**
   * The other object can be any FeatureFlags.PaywallContent and is read through its accessors, so
   * equality does not depend on the concrete class.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeatureFlags.PaywallContent) {
      FeatureFlags.PaywallContent that = (FeatureFlags.PaywallContent) o;
      return (this.feature.equals(that.feature()))
           && (this.image.equals(that.image()))
           && (this.headline.equals(that.headline()))
           && (this.copy.equals(that.copy()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash, and int overflow simply wraps. The order matters, so swapping two field values
    // usually changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.feature.hashCode();
    h *= 1000003;
    h ^= this.image.hashCode();
    h *= 1000003;
    h ^= this.headline.hashCode();
    h *= 1000003;
    h ^= this.copy.hashCode();
    return h;
  }

  static final class Builder extends FeatureFlags.PaywallContent.Builder {
    private String feature;
    private String image;
    private String headline;
    private String copy;
    Builder() {
    }
    /**
     * Copies the four values of an existing entry so a caller can change some of them and build a
     * new one.
     */
    Builder(FeatureFlags.PaywallContent source) {
      this.feature = source.feature();
      this.image = source.image();
      this.headline = source.headline();
      this.copy = source.copy();
    }
    @Override
    public final FeatureFlags.PaywallContent.Builder feature(String feature) {
      this.feature = feature;
      return this;
    }
    @Override
    public final FeatureFlags.PaywallContent.Builder image(String image) {
      this.image = image;
      return this;
    }
    @Override
    public final FeatureFlags.PaywallContent.Builder headline(String headline) {
      this.headline = headline;
      return this;
    }
    @Override
    public final FeatureFlags.PaywallContent.Builder copy(String copy) {
      this.copy = copy;
      return this;
    }
    @Override
    public final FeatureFlags.PaywallContent build() {
      // Collects every missing name before throwing, so one exception lists them all. For example,
      // with image and copy unset the message is "Missing required properties: image copy".
      String missing = "";
      if (this.feature == null) {
        missing += " feature";
      }
      if (this.image == null) {
        missing += " image";
      }
      if (this.headline == null) {
        missing += " headline";
      }
      if (this.copy == null) {
        missing += " copy";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FeatureFlags_PaywallContent(
          this.feature,
          this.image,
          this.headline,
          this.copy);
    }
  }

}
