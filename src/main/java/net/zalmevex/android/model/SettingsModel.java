/*
 * Holds the settings fields below as an immutable AutoValue class. Jackson serialises it through
 * the annotated accessors and deserialises it through the nested Builder. builder() presets id to
 * the fixed ID, so every instance built from it, including each one Jackson creates through
 * Builder.create, shares that id unless id(...) is called again.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.auto.value.AutoValue;

import java.util.List;
import java.util.Map;

import net.zalmevex.android.model.serialization.MultiStringListMapDeserializer;
import net.zalmevex.android.model.serialization.MultiStringListMapSerializer;

@JsonDeserialize(builder = SettingsModel.Builder.class)
@AutoValue
public abstract class SettingsModel {

    /**
     * Returns the generated AutoValue builder with id already set, so callers only supply the
     * remaining fields.
     */
    public static SettingsModel.Builder builder() {
        AutoValue_SettingsModel.Builder builder = new AutoValue_SettingsModel.Builder();
        builder.id(ID);
        return builder;
    }

    public abstract String id();

    @JsonProperty("carrier")
    public abstract String carrier();

    @JsonProperty("region")
    public abstract String region();

    @JsonProperty("lang")
    public abstract String lang();

    @JsonProperty("tz")
    public abstract String tz();

    @JsonProperty("gcm")
    public abstract String gcm();

    /**
     * NON_EMPTY leaves "in" out of the serialised JSON when the map is null or empty. The custom
     * serializer sits on this accessor, while the matching deserializer sits on the builder
     * setter, because reading goes through Builder.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("in")
    @JsonSerialize(using = MultiStringListMapSerializer.class)
    public abstract Map<String, List<String>> zoneSubscriptionsIn();

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("out")
    @JsonSerialize(using = MultiStringListMapSerializer.class)
    public abstract Map<String, List<String>> zoneSubscriptionsOut();

    @JsonProperty("app")
    public abstract String appVersion();

    @JsonProperty("os")
    public abstract String os();

    @JsonProperty("osv")
    public abstract String osVersion();

    @JsonProperty("mcc")
    public abstract String mcc();

    @JsonProperty("mnc")
    public abstract String mnc();

    @JsonProperty("alert_push")
    public abstract Boolean alertPush();

    @JsonProperty("alert_mail")
    public abstract Boolean alertMail();

    /**
     * Copies all current values into a builder, so a caller can change some fields and rebuild.
     */
    public abstract SettingsModel.Builder toBuilder();

    /**
     * A compile-time constant, so builder() sees its value even though it is declared further
     * down.
     */
    public static final String ID = "settings_model_id";

    /**
     * withPrefix "" lets Jackson match JSON keys to these unprefixed setters. AutoValue's build()
     * throws IllegalStateException when a property without a nullable marking was never set.
     */
    @AutoValue.Builder
    @JsonPOJOBuilder(withPrefix = "")
    public static abstract class Builder {

        /**
         * Delegates to builder(), so deserialisation starts from the same preset id.
         */
        @JsonCreator
        public static Builder create() {
            return SettingsModel.builder();
        }

        public abstract Builder id(String value);

        @JsonProperty("carrier")
        public abstract Builder carrier(String carrier);

        @JsonProperty("region")
        public abstract Builder region(String region);

        @JsonProperty("lang")
        public abstract Builder lang(String lang);

        @JsonProperty("tz")
        public abstract Builder tz(String tz);

        @JsonProperty("gcm")
        public abstract Builder gcm(String gcm);

        @JsonProperty("in")
        @JsonDeserialize(using = MultiStringListMapDeserializer.class)
        public abstract Builder zoneSubscriptionsIn(Map<String, List<String>> value);

        @JsonProperty("out")
        @JsonDeserialize(using = MultiStringListMapDeserializer.class)
        public abstract Builder zoneSubscriptionsOut(Map<String, List<String>> value);

        @JsonProperty("app")
        public abstract Builder appVersion(String appVersion);

        @JsonProperty("os")
        public abstract Builder os(String osName);

        @JsonProperty("osv")
        public abstract Builder osVersion(String osVersion);

        @JsonProperty("mcc")
        public abstract Builder mcc(String mcc);

        @JsonProperty("mnc")
        public abstract Builder mnc(String mnc);

        @JsonProperty("alert_push")
        public abstract Builder alertPush(Boolean alertPush);

        @JsonProperty("alert_mail")
        public abstract Builder alertMail(Boolean alertMail);

        public abstract SettingsModel build();
    }
}
