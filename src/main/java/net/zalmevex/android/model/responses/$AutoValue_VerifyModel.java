/*
 * Holds the nine values of a verify response and returns them through accessor methods. The
 * Builder collects them with chained setters, and build() hands them to the constructor. equals
 * and hashCode cover all nine with null-aware calls. writeToParcel and CREATOR write and read the
 * values in one fixed order, so the parcel layout depends on position alone.
 */
package net.zalmevex.android.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * Immutable VerifyModel made by its Builder and kept in Bundles as a Parcelable. Every property may
 * be null.
 */
final class $AutoValue_VerifyModel extends VerifyModel {

  /**
   * The nine fields keep one order, shared by the constructor, the Builder's build, writeToParcel
   * and createFromParcel; a new property must go in at the same place in all four.
   */
  private final String status;
  private final String provider;
  private final String requestId;
  private final String delivery;
  private final Double waitTime;
  private final Boolean retry;
  private final Long expiry;
  private final String type;
  private final List<String> lvns;

  /**
   * Takes each value as passed, null included, with no checks; lvns keeps the same list reference
   * the caller holds.
   */
  $AutoValue_VerifyModel(
      String status,
      String provider,
      String requestId,
      String delivery,
      Double waitTime,
      Boolean retry,
      Long expiry,
      String type,
      List<String> lvns) {
    this.status = status;
    this.provider = provider;
    this.requestId = requestId;
    this.delivery = delivery;
    this.waitTime = waitTime;
    this.retry = retry;
    this.expiry = expiry;
    this.type = type;
    this.lvns = lvns;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String provider() {
    return provider;
  }

  @Override
  public String requestId() {
    return requestId;
  }

  @Override
  public String delivery() {
    return delivery;
  }

  @Override
  public Double waitTime() {
    return waitTime;
  }

  @Override
  public Boolean retry() {
    return retry;
  }

  @Override
  public Long expiry() {
    return expiry;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public List<String> lvns() {
    return lvns;
  }

  @Override
  public String toString() {
    // Nulls print as the word null, so a model with nothing set reads VerifyModel{status=null,
    // provider=null, ...}.
    return "VerifyModel{"
        + "status=" + status
        + ", provider=" + provider
        + ", requestId=" + requestId
        + ", delivery=" + delivery
        + ", waitTime=" + waitTime
        + ", retry=" + retry
        + ", expiry=" + expiry
        + ", type=" + type
        + ", lvns=" + lvns
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any VerifyModel counts, not only this class, and the other side is read through its
    // accessors.
    if (!(o instanceof VerifyModel)) {
      return false;
    }
    VerifyModel that = (VerifyModel) o;
    // Objects.equals treats two nulls as equal, so two models with every property null are equal.
    return Objects.equals(status, that.status())
        && Objects.equals(provider, that.provider())
        && Objects.equals(requestId, that.requestId())
        && Objects.equals(delivery, that.delivery())
        && Objects.equals(waitTime, that.waitTime())
        && Objects.equals(retry, that.retry())
        && Objects.equals(expiry, that.expiry())
        && Objects.equals(type, that.type())
        && Objects.equals(lvns, that.lvns());
  }

  @Override
  public int hashCode() {
    // Objects.hash runs over the same nine values as equals, so equal models get equal hashes; a
    // null contributes zero.
    return Objects.hash(status, provider, requestId, delivery, waitTime, retry, expiry, type, lvns);
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so nulls and boxed numbers come back as they were
    // written.
    dest.writeValue(status);
    dest.writeValue(provider);
    dest.writeValue(requestId);
    dest.writeValue(delivery);
    dest.writeValue(waitTime);
    dest.writeValue(retry);
    dest.writeValue(expiry);
    dest.writeValue(type);
    dest.writeValue(lvns);
  }

  /**
   * Android rebuilds the object from a parcel through this public static field.
   */
  public static final Parcelable.Creator<$AutoValue_VerifyModel> CREATOR = new Parcelable.Creator<$AutoValue_VerifyModel>() {
    @Override
    @SuppressWarnings("unchecked")
    public $AutoValue_VerifyModel createFromParcel(Parcel in) {
      // readValue uses this loader when a value it reads needs its class resolved.
      ClassLoader loader = $AutoValue_VerifyModel.class.getClassLoader();
      // Values are read in the order writeToParcel wrote them; reading out of order would throw
      // ClassCastException in these casts. The List cast is unchecked, hence the suppressed
      // warning.
      return new $AutoValue_VerifyModel(
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (Double) in.readValue(loader),
          (Boolean) in.readValue(loader),
          (Long) in.readValue(loader),
          (String) in.readValue(loader),
          (List<String>) in.readValue(loader));
    }

    @Override
    public $AutoValue_VerifyModel[] newArray(int size) {
      // Used when Android needs a typed array of these models.
      return new $AutoValue_VerifyModel[size];
    }
  };

  /**
   * Unset properties stay null and build() checks nothing, so a builder with no setter calls gives
   * a model of nine nulls. Later setter calls do not change models already built.
   */
  static final class Builder extends VerifyModel.Builder {
    private String status;
    private String provider;
    private String requestId;
    private String delivery;
    private Double waitTime;
    private Boolean retry;
    private Long expiry;
    private String type;
    private List<String> lvns;

    @Override
    public VerifyModel.Builder status(String status) {
      this.status = status;
      return this;
    }

    @Override
    public VerifyModel.Builder provider(String provider) {
      this.provider = provider;
      return this;
    }

    @Override
    public VerifyModel.Builder requestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    @Override
    public VerifyModel.Builder delivery(String delivery) {
      this.delivery = delivery;
      return this;
    }

    @Override
    public VerifyModel.Builder waitTime(Double waitTime) {
      this.waitTime = waitTime;
      return this;
    }

    @Override
    public VerifyModel.Builder retry(Boolean retry) {
      this.retry = retry;
      return this;
    }

    @Override
    public VerifyModel.Builder expiry(Long expiry) {
      this.expiry = expiry;
      return this;
    }

    @Override
    public VerifyModel.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public VerifyModel.Builder lvns(List<String> lvns) {
      this.lvns = lvns;
      return this;
    }

    @Override
    public VerifyModel build() {
      return new $AutoValue_VerifyModel(
          this.status,
          this.provider,
          this.requestId,
          this.delivery,
          this.waitTime,
          this.retry,
          this.expiry,
          this.type,
          this.lvns);
    }
  }
}
