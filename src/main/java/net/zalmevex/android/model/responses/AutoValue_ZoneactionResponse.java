/*
 * Concrete immutable ZoneactionResponse holding a status, an optional type and an optional list of
 * BaseResponse results. The nested Builder collects the values, build() requires only status, and
 * the private constructor stores them as given. The accessors expose the JSON names status, type
 * and results. equals and hashCode compare by value, and a null type or null results match only
 * null.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

final class AutoValue_ZoneactionResponse extends ZoneactionResponse {

  private final String status;

  private final String type;

  /**
   * The list is kept by reference as it was passed to the builder, not copied.
   */
  private final List<BaseResponse> results;

  private AutoValue_ZoneactionResponse(
      String status,
      String type,
      List<BaseResponse> results) {
    this.status = status;
    this.type = type;
    this.results = results;
  }

  @JsonProperty("status")
  @Override
  public final String status() {
    return status;
  }

  @JsonProperty("type")
  @Override
  public final String type() {
    return type;
  }

  @JsonProperty("results")
  @Override
  public final List<BaseResponse> results() {
    return results;
  }

  @Override
  public final String toString() {
    return "ZoneactionResponse{"
        + "status=" + status + ", "
        + "type=" + type + ", "
        + "results=" + results
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ZoneactionResponse) {
      ZoneactionResponse that = (ZoneactionResponse) o;
      // status needs no null check because build() always sets it; type and results may be null on
      // either side.
      return (this.status.equals(that.status()))
           && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
           && ((this.results == null) ? (that.results() == null) : this.results.equals(that.results()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // An order-dependent fold: multiply by 1000003, XOR in a field's hash, and repeat; a null type
    // or null results add 0.
    int h = 1;
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    h ^= (results == null) ? 0 : results.hashCode();
    return h;
  }

  static final class Builder extends ZoneactionResponse.Builder {
    private String status;
    private String type;
    private List<BaseResponse> results;
    Builder() {
    }
    Builder(ZoneactionResponse source) {
      this.status = source.status();
      this.type = source.type();
      this.results = source.results();
    }
    @Override
    public final ZoneactionResponse.Builder status(String status) {
      this.status = status;
      return this;
    }
    @Override
    public final ZoneactionResponse.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public final ZoneactionResponse.Builder results(List<BaseResponse> results) {
      this.results = results;
      return this;
    }
    @Override
    public final ZoneactionResponse build() {
      // A missing type or results is allowed; only a null status throws, with "Missing required
      // properties: status".
      String missing = "";
      if (this.status == null) {
        missing += " status";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ZoneactionResponse(
          this.status,
          this.type,
          this.results);
    }
  }

}
