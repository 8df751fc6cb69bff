/*
 * Holds one authentication record as eight values fixed at construction, any of which may be null.
 * Instances come from the nested Builder or are read back from a Parcel by CREATOR. withUser is
 * the only way to get a changed record: it returns a new instance, not an edited one. equals and
 * hashCode cover all eight values. writeToParcel and createFromParcel must keep the values in the
 * same order.
 */
package net.zalmevex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Objects;

/**
 * Immutable AuthenticationModel made by its Builder and kept in Bundles as a Parcelable. Every property may
 * be null.
 */
final class $$AutoValue_AuthenticationModel extends AuthenticationModel {

  private final String id;
  private final String status;
  private final String user;
  private final String type;
  private final String phone;
  private final String provider;
  /**
   * The map is kept as the same object that was passed in. Later changes to it show through
   * validation() and also change equals and hashCode results.
   */
  private final HashMap<String, String> validation;
  private final String authId;

  $$AutoValue_AuthenticationModel(
      String id,
      String status,
      String user,
      String type,
      String phone,
      String provider,
      HashMap<String, String> validation,
      String authId) {
    this.id = id;
    this.status = status;
    this.user = user;
    this.type = type;
    this.phone = phone;
    this.provider = provider;
    this.validation = validation;
    this.authId = authId;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String user() {
    return user;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String phone() {
    return phone;
  }

  @Override
  public String provider() {
    return provider;
  }

  @Override
  public HashMap<String, String> validation() {
    return validation;
  }

  @Override
  public String authId() {
    return authId;
  }

  @Override
  public AuthenticationModel withUser(String user) {
    // Copies every other value into a fresh instance and leaves this one untouched. For example,
    // withUser("u2") on {id=a, user=u1} gives {id=a, user=u2}, while the first instance still
    // reads u1.
    return new $$AutoValue_AuthenticationModel(id, status, user, type, phone, provider, validation, authId);
  }

  @Override
  public String toString() {
    return "AuthenticationModel{"
        + "id=" + id
        + ", status=" + status
        + ", user=" + user
        + ", type=" + type
        + ", phone=" + phone
        + ", provider=" + provider
        + ", validation=" + validation
        + ", authId=" + authId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AuthenticationModel, not just this class, and reads the other side through its
    // accessors; a null argument fails instanceof and returns false.
    if (!(o instanceof AuthenticationModel)) {
      return false;
    }
    AuthenticationModel that = (AuthenticationModel) o;
    // Objects.equals treats two nulls as equal, so two records whose values are all null are
    // equal.
    return Objects.equals(id, that.id())
        && Objects.equals(status, that.status())
        && Objects.equals(user, that.user())
        && Objects.equals(type, that.type())
        && Objects.equals(phone, that.phone())
        && Objects.equals(provider, that.provider())
        && Objects.equals(validation, that.validation())
        && Objects.equals(authId, that.authId());
  }

  @Override
  public int hashCode() {
    // Hashes the same eight values that equals compares, so equal records always share a hash
    // code.
    return Objects.hash(id, status, user, type, phone, provider, validation, authId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue writes a type tag with each value, so nulls survive the round trip. The eight
    // values go out in the exact order that createFromParcel reads them back.
    dest.writeValue(id);
    dest.writeValue(status);
    dest.writeValue(user);
    dest.writeValue(type);
    dest.writeValue(phone);
    dest.writeValue(provider);
    dest.writeValue(validation);
    dest.writeValue(authId);
  }

  public static final Parcelable.Creator<$$AutoValue_AuthenticationModel> CREATOR = new Parcelable.Creator<$$AutoValue_AuthenticationModel>() {
    @Override
    @SuppressWarnings("unchecked")
    public $$AutoValue_AuthenticationModel createFromParcel(Parcel in) {
      ClassLoader loader = $$AutoValue_AuthenticationModel.class.getClassLoader();
      // Reads the values positionally, in written order. Swapping two String reads would still
      // compile and run, but it would put values into the wrong fields.
      return new $$AutoValue_AuthenticationModel(
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (String) in.readValue(loader),
          (HashMap<String, String>) in.readValue(loader),
          (String) in.readValue(loader));
    }

    @Override
    public $$AutoValue_AuthenticationModel[] newArray(int size) {
      return new $$AutoValue_AuthenticationModel[size];
    }
  };

  /**
   * Every value starts null, and any setter left uncalled leaves that value null in the built
   * record. Each setter overwrites the previous value and returns this, so calls can be chained.
   */
  static final class Builder extends AuthenticationModel.Builder {
    private String id;
    private String status;
    private String user;
    private String type;
    private String phone;
    private String provider;
    private HashMap<String, String> validation;
    private String authId;

    @Override
    public AuthenticationModel.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public AuthenticationModel.Builder status(String status) {
      this.status = status;
      return this;
    }

    @Override
    public AuthenticationModel.Builder user(String user) {
      this.user = user;
      return this;
    }

    @Override
    public AuthenticationModel.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public AuthenticationModel.Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    @Override
    public AuthenticationModel.Builder provider(String provider) {
      this.provider = provider;
      return this;
    }

    @Override
    public AuthenticationModel.Builder validation(HashMap<String, String> validation) {
      this.validation = validation;
      return this;
    }

    @Override
    public AuthenticationModel.Builder authId(String authId) {
      this.authId = authId;
      return this;
    }

    @Override
    public AuthenticationModel build() {
      // Builds a new instance from the values currently set. The Builder stays usable, so calling
      // build() again gives another record, and that record shares the same map object.
      return new $$AutoValue_AuthenticationModel(
          this.id,
          this.status,
          this.user,
          this.type,
          this.phone,
          this.provider,
          this.validation,
          this.authId);
    }
  }
}
