/*
 * Describes a geofence zone: an id, title, center point, radius, circles, category, color, and
 * optional Wi-Fi names, address and place types. Instances are immutable AutoValue values made
 * through the Builder, which Jackson also uses to deserialize JSON. Values missing from the JSON
 * therefore keep the builder's defaults. Helpers check whether the center and radius form a usable
 * area, convert the center to a Maps LatLng, and pick the first circle. Equality and hashing look
 * only at the id.
 */
package net.zalmevex.android.model;

import app.logging.Logger2;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.android.gms.maps.model.LatLng;
import com.google.auto.value.AutoValue;

import app.ui.UiUtils;

import java.util.List;
import java.util.Locale;

/**
 * Models a geofence/zone with radius and center location.
 *
 * This uses Builder Pattern (via Google's AutoValue project) to avoid time consuming
 * copy & paste & update code duplication.
 */
@SuppressWarnings("WeakerAccess")
@AutoValue
@JsonDeserialize(builder = ZoneModel.Builder.class)
public abstract class ZoneModel implements Circleable {


    /**
     * This is the same hex value that builder() sets as the default color.
     */
    public static final String DEFAULT_PLACE_COLOR = "#fe6436";

    public static final String TYPE_GASTRONOMY = "Gastronomy";
    public static final String TYPE_HOME       = "Home";
    public static final String TYPE_LEISURE    = "Leisure";
    public static final String TYPE_MEDICAL    = "Medical";
    /**
     * This value is also the default category that builder() sets.
     */
    public static final String TYPE_PLACE      = "Place";
    public static final String TYPE_SCHOOL     = "School";
    public static final String TYPE_SHOP       = "Shop";
    public static final String TYPE_SPORT      = "Sport";
    public static final String TYPE_TRANSPORT  = "Transport";
    public static final String TYPE_TRAVEL     = "Travel";
    public static final String TYPE_WORK       = "Work";


    @JsonProperty("_id")
    public abstract String id();
    @JsonProperty("title")
    public abstract String title();

    // Area information
    @JsonProperty("lat")
    public abstract Double latitude();
    @JsonProperty("long")
    public abstract Double longitude();
    @JsonProperty("radius")
    public abstract Integer radius();

    /**
     * WRITE_ONLY means tags are read when deserializing but left out when serializing.
     */
    @JsonProperty(value="tags", access = JsonProperty.Access.WRITE_ONLY)
    public abstract List<String> tags();
    @JsonProperty("lang")
    public abstract String lang();

    // circles
    @SuppressWarnings("mutable")
    @JsonProperty("circles")
    public abstract List<String> circles();

    // Extended properties
    @JsonProperty("category")
    public abstract @NonNull String category();

    // Hex color used for rendering
    @JsonProperty("color")
    public abstract @NonNull String color();

    // Optional stuff
    @JsonProperty("wifis")
    public abstract List<String> wifis();
    @JsonProperty("address")
    public abstract String address();

    /**
     * Google place types of the zone, kept in the local database only.
     */
    public abstract List<Integer> googleType();


    //
    // Has-Some-Location-Data
    //

    public boolean hasLocationData() {
        // The zone has location data only when all three values are present, longitude lies in
        // -180..180, latitude lies in -90..90 and radius is positive. For example, lat 48.1, long
        // 11.6, radius 100 passes, while lat 95 or radius 0 fails. Any exception raised while
        // reading the values is logged and counted as no data.
        try {
            Double lat = this.latitude();
            Double lon = this.longitude();
            Integer radius = this.radius();
            if (lat != null && lon != null && radius != null) {
                if (-180.0 <= lon && lon <= 180.0 && -90 <= lat && lat <= 90 && radius > 0) {
                    return true;
                }
            }
        } catch(Exception exception) {
            Logger2.warn(exception);
        }
        return false;
    }

    //
    // to Google-Maps-LatLng
    //

    public LatLng toLatLng() {
        Double lat = this.latitude();
        Double lon = this.longitude();
        // A LatLng needs both coordinates, so a missing one gives null instead of a point; radius
        // is not checked here.
        return lat == null || lon == null ? null : new LatLng(lat, lon);
    }

    //
    // Circle-Set
    //

    @Override
    @JsonIgnore
    public String getCircle() {
        List<String> tmpCircles = this.circles();
        // The first listed circle stands for the zone; a null or empty list gives null.
        if (UiUtils.isNullOrEmpty(tmpCircles))
            return null;
        return tmpCircles.get(0);
    }

    //
    // Builder-Pattern
    //

    @NonNull
    public static Builder builder() {
        // Every builder starts with the device's language, category "Place" and color "#fe6436".
        // Zones that are built or deserialized without these values still carry them.
        return new AutoValue_ZoneModel.Builder().lang(Locale.getDefault().getLanguage()).category("Place").color("#fe6436");
    }


    /**
     * Returns a builder prefilled with this zone's values, for making a changed copy.
     */
    public abstract Builder toBuilder();

    /**
     * The empty prefix lets Jackson map JSON keys straight onto builder methods named like the
     * properties, for example "lat" through the annotated latitude().
     */
    @JsonPOJOBuilder(withPrefix="")
    @AutoValue.Builder
    public abstract static class Builder {

        @JsonProperty("_id")      public abstract Builder id(String id);
        @JsonProperty("title")    public abstract Builder title(String title);

        // Area information
        @JsonProperty("lat")      public abstract Builder latitude(Double latitude);
        @JsonProperty("long")     public abstract Builder longitude(Double longitude);
        @JsonProperty("radius")   public abstract Builder radius(Integer radius);

        @JsonProperty("tags")     public abstract Builder tags(List<String> tags);
        @JsonProperty("lang")     public abstract Builder lang(String lang);

        // circles
        @SuppressWarnings("mutable")
        @JsonProperty("circles")  public abstract Builder circles(List<String> circles);

        // Extended properties
        @JsonProperty("category") public abstract Builder category(String category);
        @JsonProperty("color")    public abstract Builder color(String color);

        // Optional properties
        @JsonProperty("wifis")    public abstract Builder wifis(List<String> wifis);
        @JsonProperty("address")  public abstract Builder address(String address);
        public abstract Builder googleType(List<Integer> googleType);

        /**
         * Jackson starts each deserialization here, so the defaults from builder() are in place
         * before the JSON values are set.
         */
        @JsonCreator
        public static Builder create() {
            return ZoneModel.builder();
        }

        public abstract ZoneModel build();
    }


    /**
     * Writes a one-line summary, for example
     * Zone{latlong=48.1,11.6,radius=100,id=z1,circles=[c1],title=Home}; absent values appear as
     * "null".
     */
    public String debugString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Zone{");
        Double latitude    = this.latitude();    buffer.append("latlong=").append(latitude);
        Double longitude   = this.longitude();   buffer.append(",").append(longitude);
        Integer radius     = this.radius();      buffer.append(",radius=").append(radius);
        String id          = this.id();          buffer.append(",id=").append(id);
        List<String> circles = this.circles();   buffer.append(",circles=").append(circles);
        String title       = this.title();       buffer.append(",title=").append(title);
        buffer.append('}');
        return buffer.toString();
    }


    /**
     * The hash is based on the id only, matching equals; a null id hashes to 0.
     */
    @Override public int hashCode() {
        String id = this.id();
        return id != null ? id.hashCode() : 0;
    }

    @Override public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        ZoneModel that = (ZoneModel) other;
        // Compare just by "id=" field
        String tmpThisId = this.id();
        String tmpThatId = that.id();
        // Zones with equal ids are equal whatever their other fields hold, and two zones that both
        // lack an id also count as equal.
        if (tmpThisId != null) {
            return tmpThisId.equals(tmpThatId);
        } else return tmpThatId == null;
    }


}
