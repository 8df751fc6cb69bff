/*
 * Concrete immutable RegionCheckResponse holding a required status and an optional
 * reverse-verification flag. Values reach the nested Builder from Jackson or from code, build()
 * rejects a missing status, and the private constructor stores the result. equals and hashCode
 * treat a null flag as a distinct value.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

final class AutoValue_RegionCheckResponse extends RegionCheckResponse {

  private final String status;

  /**
   * The boxed Boolean keeps three states: true, false, or null when the builder never received it.
   */
  private final Boolean reverseVerification;

  private AutoValue_RegionCheckResponse(
      String status,
      Boolean reverseVerification) {
    this.status = status;
    this.reverseVerification = reverseVerification;
  }

  @JsonProperty("status")
  @Override
  public final String status() {
    return status;
  }

  @JsonProperty("reverse_verification")
  @Override
  public final Boolean reverseVerification() {
    return reverseVerification;
  }

  @Override
  public final String toString() {
    return "RegionCheckResponse{"
        + "status=" + status + ", "
        + "reverseVerification=" + reverseVerification
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RegionCheckResponse) {
      RegionCheckResponse that = (RegionCheckResponse) o;
      // status needs no null check because build() requires it; a null reverseVerification equals
      // only another null.
      return (this.status.equals(that.status()))
           && ((this.reverseVerification == null) ? (that.reverseVerification() == null) : this.reverseVerification.equals(that.reverseVerification()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by 1000003 and XORs in each field's hash in order; a null flag adds 0.
    int h = 1;
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (reverseVerification == null) ? 0 : reverseVerification.hashCode();
    return h;
  }

  static final class Builder extends RegionCheckResponse.Builder {
    private String status;
    private Boolean reverseVerification;
    Builder() {
    }
    Builder(RegionCheckResponse source) {
      this.status = source.status();
      this.reverseVerification = source.reverseVerification();
    }
    @Override
    public final RegionCheckResponse.Builder status(String status) {
      this.status = status;
      return this;
    }
    @Override
    public final RegionCheckResponse.Builder reverseVerification(Boolean reverseVerification) {
      this.reverseVerification = reverseVerification;
      return this;
    }
    @Override
    public final RegionCheckResponse build() {
      // Only status is required. Example: input with only reverse_verification set to true fails
      // with "Missing required properties: status".
      String missing = "";
      if (this.status == null) {
        missing += " status";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RegionCheckResponse(
          this.status,
          this.reverseVerification);
    }
  }

}
