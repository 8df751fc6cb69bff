/*
 * Immutable device and notification settings value with fifteen optional properties, created
 * through the nested Builder or copied back into one by toBuilder for editing. The accessors carry
 * the JSON key names, several of them short forms such as "osv" and "app". The two zone maps use
 * MultiStringListMapSerializer and are left out of the JSON when empty. No property is required,
 * so build never throws, and equals, hashCode and toString all handle null fields.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import net.zalmevex.android.model.serialization.MultiStringListMapSerializer;

final class AutoValue_SettingsModel extends SettingsModel {

  /**
   * Any of these fields may be null, and nothing in this class fills in defaults.
   */
  private final String id;
  private final String gcm;
  private final String lang;
  private final String region;
  /**
   * Boxed Booleans keep three states, so an unset alert choice stays null rather than becoming
   * false.
   */
  private final Boolean alertPush;
  private final Boolean alertMail;
  private final String os;
  private final String osVersion;
  private final String appVersion;
  private final String tz;
  private final String mcc;
  private final String mnc;
  private final String carrier;
  /**
   * The maps are stored as given, without a copy, so if a caller later changes a map it passed in,
   * this value and its hash code change too.
   */
  private final Map<String, List<String>> zoneSubscriptionsIn;
  private final Map<String, List<String>> zoneSubscriptionsOut;

  /**
   * Private, so Builder.build is the only way to create an instance, and the arguments arrive in
   * the same order as the fields.
   */
  private AutoValue_SettingsModel(
      String id,
      String gcm,
      String lang,
      String region,
      Boolean alertPush,
      Boolean alertMail,
      String os,
      String osVersion,
      String appVersion,
      String tz,
      String mcc,
      String mnc,
      String carrier,
      Map<String, List<String>> zoneSubscriptionsIn,
      Map<String, List<String>> zoneSubscriptionsOut) {
    // Plain assignment with no null checks and no copying, so the maps are kept exactly as the
    // builder held them.
    this.id = id;
    this.gcm = gcm;
    this.lang = lang;
    this.region = region;
    this.alertPush = alertPush;
    this.alertMail = alertMail;
    this.os = os;
    this.osVersion = osVersion;
    this.appVersion = appVersion;
    this.tz = tz;
    this.mcc = mcc;
    this.mnc = mnc;
    this.carrier = carrier;
    this.zoneSubscriptionsIn = zoneSubscriptionsIn;
    this.zoneSubscriptionsOut = zoneSubscriptionsOut;
  }

  /**
   * Unlike every other accessor in this class, id has no JSON name set here.
   */
  @Override
  public final String id() {
    return id;
  }

  /**
   * The JSON key for this accessor is gcm.
   */
  @JsonProperty(value = "gcm")
  @Override
  public final String gcm() {
    return gcm;
  }

  @JsonProperty(value = "lang")
  @Override
  public final String lang() {
    return lang;
  }

  @JsonProperty(value = "region")
  @Override
  public final String region() {
    return region;
  }

  /**
   * Uses the snake-case key alert_push rather than the Java name.
   */
  @JsonProperty(value = "alert_push")
  @Override
  public final Boolean alertPush() {
    return alertPush;
  }

  /**
   * Uses the snake-case key alert_mail in the same way.
   */
  @JsonProperty(value = "alert_mail")
  @Override
  public final Boolean alertMail() {
    return alertMail;
  }

  @JsonProperty(value = "os")
  @Override
  public final String os() {
    return os;
  }

  /**
   * The JSON key is "osv", and only this annotation decides that key, so renaming the method does
   * not change it.
   */
  @JsonProperty(value = "osv")
  @Override
  public final String osVersion() {
    return osVersion;
  }

  /**
   * The JSON key is "app".
   */
  @JsonProperty(value = "app")
  @Override
  public final String appVersion() {
    return appVersion;
  }

  @JsonProperty(value = "tz")
  @Override
  public final String tz() {
    return tz;
  }

  @JsonProperty(value = "mcc")
  @Override
  public final String mcc() {
    return mcc;
  }

  @JsonProperty(value = "mnc")
  @Override
  public final String mnc() {
    return mnc;
  }

  @JsonProperty(value = "carrier")
  @Override
  public final String carrier() {
    return carrier;
  }

  /**
   * NON_EMPTY removes the "in" key from the JSON when the map is null or has no entries, so an
   * empty subscription set is not written at all.
   */
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
  @JsonProperty(value = "in")
  @JsonSerialize(using = MultiStringListMapSerializer.class)
  @Override
  public final Map<String, List<String>> zoneSubscriptionsIn() {
    return zoneSubscriptionsIn;
  }

  /**
   * Follows the same rule under the "out" key.
   */
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
  @JsonProperty(value = "out")
  @JsonSerialize(using = MultiStringListMapSerializer.class)
  @Override
  public final Map<String, List<String>> zoneSubscriptionsOut() {
    return zoneSubscriptionsOut;
  }

  /**
   * Prints every field in declaration order, including null fields, which appear as "null".
   */
  @Override
  public final String toString() {
    return "SettingsModel{"
        + "id=" + id + ", "
        + "gcm=" + gcm + ", "
        + "lang=" + lang + ", "
        + "region=" + region + ", "
        + "alertPush=" + alertPush + ", "
        + "alertMail=" + alertMail + ", "
        + "os=" + os + ", "
        + "osVersion=" + osVersion + ", "
        + "appVersion=" + appVersion + ", "
        + "tz=" + tz + ", "
        + "mcc=" + mcc + ", "
        + "mnc=" + mnc + ", "
        + "carrier=" + carrier + ", "
        + "zoneSubscriptionsIn=" + zoneSubscriptionsIn + ", "
        + "zoneSubscriptionsOut=" + zoneSubscriptionsOut
        + "}";
  }

  /**
   * Compares against any SettingsModel through its accessors, field by field, and stops at the
   * first difference.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SettingsModel) {
      SettingsModel that = (SettingsModel) o;
      // Each test treats two nulls as equal and a null against a value as unequal. The maps are
      // compared with Map.equals, which compares entries and ignores the map class.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.gcm == null) ? (that.gcm() == null) : this.gcm.equals(that.gcm()))
           && ((this.lang == null) ? (that.lang() == null) : this.lang.equals(that.lang()))
           && ((this.region == null) ? (that.region() == null) : this.region.equals(that.region()))
           && ((this.alertPush == null) ? (that.alertPush() == null) : this.alertPush.equals(that.alertPush()))
           && ((this.alertMail == null) ? (that.alertMail() == null) : this.alertMail.equals(that.alertMail()))
           && ((this.os == null) ? (that.os() == null) : this.os.equals(that.os()))
           && ((this.osVersion == null) ? (that.osVersion() == null) : this.osVersion.equals(that.osVersion()))
           && ((this.appVersion == null) ? (that.appVersion() == null) : this.appVersion.equals(that.appVersion()))
           && ((this.tz == null) ? (that.tz() == null) : this.tz.equals(that.tz()))
           && ((this.mcc == null) ? (that.mcc() == null) : this.mcc.equals(that.mcc()))
           && ((this.mnc == null) ? (that.mnc() == null) : this.mnc.equals(that.mnc()))
           && ((this.carrier == null) ? (that.carrier() == null) : this.carrier.equals(that.carrier()))
           && ((this.zoneSubscriptionsIn == null) ? (that.zoneSubscriptionsIn() == null) : this.zoneSubscriptionsIn.equals(that.zoneSubscriptionsIn()))
           && ((this.zoneSubscriptionsOut == null) ? (that.zoneSubscriptionsOut() == null) : this.zoneSubscriptionsOut.equals(that.zoneSubscriptionsOut()));
    }
    return false;
  }

  /**
   * Kept consistent with equals: equal fields give the same hash, and null fields add 0 instead of
   * throwing.
   */
  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003, letting int overflow wrap, and then XORs in the next field.
    // For example, if the first field id has hash 5, h goes from 1 to 1000003 and then to 1000003
    // ^ 5 = 1000006 before the next multiply.
    int h = 1;
    h *= 1000003;
    // A null field adds 0, the same as a value whose own hash is 0, so those two cases can produce
    // the same hash, and only equals tells them apart.
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (gcm == null) ? 0 : this.gcm.hashCode();
    h *= 1000003;
    h ^= (lang == null) ? 0 : this.lang.hashCode();
    h *= 1000003;
    h ^= (region == null) ? 0 : this.region.hashCode();
    h *= 1000003;
    h ^= (alertPush == null) ? 0 : this.alertPush.hashCode();
    h *= 1000003;
    h ^= (alertMail == null) ? 0 : this.alertMail.hashCode();
    h *= 1000003;
    h ^= (os == null) ? 0 : this.os.hashCode();
    h *= 1000003;
    h ^= (osVersion == null) ? 0 : this.osVersion.hashCode();
    h *= 1000003;
    h ^= (appVersion == null) ? 0 : this.appVersion.hashCode();
    h *= 1000003;
    h ^= (tz == null) ? 0 : this.tz.hashCode();
    h *= 1000003;
    h ^= (mcc == null) ? 0 : this.mcc.hashCode();
    h *= 1000003;
    h ^= (mnc == null) ? 0 : this.mnc.hashCode();
    h *= 1000003;
    h ^= (carrier == null) ? 0 : this.carrier.hashCode();
    h *= 1000003;
    h ^= (zoneSubscriptionsIn == null) ? 0 : this.zoneSubscriptionsIn.hashCode();
    h *= 1000003;
    h ^= (zoneSubscriptionsOut == null) ? 0 : this.zoneSubscriptionsOut.hashCode();
    return h;
  }

  /**
   * Fills a new Builder with this instance's values, so changing the builder leaves this object
   * untouched. The maps are still shared by reference with the builder and with any value it
   * builds.
   */
  @Override
  public final SettingsModel.Builder toBuilder() {
    return new AutoValue_SettingsModel.Builder(this);
  }

  /**
   * Mutable and unchecked: setters accept null, and any property that is never set stays null in
   * the built value.
   */
  static final class Builder extends SettingsModel.Builder {
    private String id;
    private String gcm;
    private String lang;
    private String region;
    private Boolean alertPush;
    private Boolean alertMail;
    private String os;
    private String osVersion;
    private String appVersion;
    private String tz;
    private String mcc;
    private String mnc;
    private String carrier;
    private Map<String, List<String>> zoneSubscriptionsIn;
    private Map<String, List<String>> zoneSubscriptionsOut;
    Builder() {
    }
    /**
     * Reads through the accessors, so it accepts any SettingsModel, not only this class.
     */
    Builder(SettingsModel source) {
      this.id = source.id();
      this.gcm = source.gcm();
      this.lang = source.lang();
      this.region = source.region();
      this.alertPush = source.alertPush();
      this.alertMail = source.alertMail();
      this.os = source.os();
      this.osVersion = source.osVersion();
      this.appVersion = source.appVersion();
      this.tz = source.tz();
      this.mcc = source.mcc();
      this.mnc = source.mnc();
      this.carrier = source.carrier();
      this.zoneSubscriptionsIn = source.zoneSubscriptionsIn();
      this.zoneSubscriptionsOut = source.zoneSubscriptionsOut();
    }
    @Override
    public final SettingsModel.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public final SettingsModel.Builder gcm(String gcm) {
      this.gcm = gcm;
      return this;
    }
    @Override
    public final SettingsModel.Builder lang(String lang) {
      this.lang = lang;
      return this;
    }
    @Override
    public final SettingsModel.Builder region(String region) {
      this.region = region;
      return this;
    }
    @Override
    public final SettingsModel.Builder alertPush(Boolean alertPush) {
      this.alertPush = alertPush;
      return this;
    }
    @Override
    public final SettingsModel.Builder alertMail(Boolean alertMail) {
      this.alertMail = alertMail;
      return this;
    }
    @Override
    public final SettingsModel.Builder os(String os) {
      this.os = os;
      return this;
    }
    @Override
    public final SettingsModel.Builder osVersion(String osVersion) {
      this.osVersion = osVersion;
      return this;
    }
    @Override
    public final SettingsModel.Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public final SettingsModel.Builder tz(String tz) {
      this.tz = tz;
      return this;
    }
    @Override
    public final SettingsModel.Builder mcc(String mcc) {
      this.mcc = mcc;
      return this;
    }
    @Override
    public final SettingsModel.Builder mnc(String mnc) {
      this.mnc = mnc;
      return this;
    }
    @Override
    public final SettingsModel.Builder carrier(String carrier) {
      this.carrier = carrier;
      return this;
    }
    /**
     * Keeps the caller's map reference, and build passes that same reference on.
     */
    @Override
    public final SettingsModel.Builder zoneSubscriptionsIn(Map<String, List<String>> zoneSubscriptionsIn) {
      this.zoneSubscriptionsIn = zoneSubscriptionsIn;
      return this;
    }
    @Override
    public final SettingsModel.Builder zoneSubscriptionsOut(Map<String, List<String>> zoneSubscriptionsOut) {
      this.zoneSubscriptionsOut = zoneSubscriptionsOut;
      return this;
    }
    /**
     * Has no validation step, so build always succeeds and can be called many times, and each call
     * creates a new instance from the current values.
     */
    @Override
    public final SettingsModel build() {
      return new AutoValue_SettingsModel(
          this.id,
          this.gcm,
          this.lang,
          this.region,
          this.alertPush,
          this.alertMail,
          this.os,
          this.osVersion,
          this.appVersion,
          this.tz,
          this.mcc,
          this.mnc,
          this.carrier,
          this.zoneSubscriptionsIn,
          this.zoneSubscriptionsOut);
    }
  }

}
