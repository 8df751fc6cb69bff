/*
 * Immutable image record built with AutoValue; Jackson deserializes it through the generated
 * builder, using the @JsonProperty names on the builder setters. builder() presets defaults for
 * the size and the creation time, getCircle() exposes the first circle id, and equality and
 * hashing rely on the id alone.
 */
package net.zalmevex.android.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import app.ui.UiUtils;

import java.util.Date;
import java.util.List;

@AutoValue
@Keep
@JsonDeserialize(builder = AutoValue_ImageModel.Builder.class)
public abstract class ImageModel {

    @AutoValue.Builder
    abstract public static class Builder {

        @NonNull
        @JsonProperty("_id")
        public abstract Builder id(String value);

        @NonNull
        @JsonProperty("creator")
        public abstract Builder creator(String value);

        @NonNull
        @JsonProperty("data")
        public abstract Builder data(String value);

        @NonNull
        @JsonProperty("width")
        public abstract Builder width(int value);

        @NonNull
        @JsonProperty("height")
        public abstract Builder height(int value);

        @NonNull
        @JsonProperty("circles")
        public abstract Builder circles(List<String> value);

        @NonNull
        @JsonProperty("created")
        public abstract Builder created(Date value);

        @NonNull
        public abstract ImageModel build();
    }

    @JsonProperty("_id")
    public abstract String id();

    @JsonProperty("creator")
    public abstract String creator();

    /**
     * READ_ONLY access marks data as a property Jackson writes out when serializing but is not
     * meant to take from input.
     */
    @JsonProperty(value = "data", access = JsonProperty.Access.READ_ONLY)
    public abstract String data();

    @JsonProperty("width")
    public abstract int width();

    @JsonProperty("height")
    public abstract int height();

    @JsonProperty("circles")
    abstract public List<String> circles();

    /**
     * WRITE_ONLY access means Jackson accepts created when reading input but leaves it out of
     * serialized output.
     */
    @JsonProperty(value = "created", access = JsonProperty.Access.WRITE_ONLY)
    public abstract Date created();

    @NonNull
    public static Builder builder() {
        // Presets width and height to 500 and created to the moment builder() is called; callers
        // override only what differs.
        return new AutoValue_ImageModel.Builder()
                .id(null)
                .creator(null)
                .data(null)
                .width(500)
                .height(500)
                .circles(null)
                .created(new Date());
    }

    @JsonIgnore
    public String getCircle() {
        final List<String> circlesIds = circles();
        if (!UiUtils.isNullOrEmpty(circlesIds)) {
            return circlesIds.get(0);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two images are equal when they are of the same class and their ids are equal, even if
        // the other fields differ; two images with null ids are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageModel that = (ImageModel) o;

        return id() != null ? id().equals(that.id()) : that.id() == null;
    }

    @Override
    public int hashCode() {
        // Matches equals() by hashing only the id; a null id hashes to 0.
        return id() != null ? id().hashCode() : 0;
    }
}
