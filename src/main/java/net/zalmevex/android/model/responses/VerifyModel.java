/*
 * Immutable verification response declared for AutoValue, deserialized by Jackson through
 * $AutoValue_VerifyModel.Builder, and declared Parcelable. builder() presets status and wait time,
 * and createOk and createError build from that preset. isResponseSuccess and isError each test
 * status without regard to case.
 */
package net.zalmevex.android.model.responses;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
@JsonDeserialize(builder = $AutoValue_VerifyModel.Builder.class)
public abstract class VerifyModel implements Parcelable, ResponseAble {

    @JsonProperty("status")
    public abstract String status();

    @JsonProperty("provider")
    public abstract String provider();

    @JsonProperty("request_id")
    public abstract String requestId();

    @JsonProperty("delivery")
    public abstract String delivery();

    @Nullable
    @JsonProperty("wait")
    public abstract Double waitTime();

    @JsonProperty("retry")
    public abstract Boolean retry();

    @JsonProperty("expiry")
    public abstract Long expiry();

    @JsonProperty("type")
    public abstract String type();

    @Nullable
    @JsonProperty("lvns")
    public abstract List<String> lvns();

    /**
     * The preset wait time is 60.0 * 1000.0 = 60000.0; later builder calls can overwrite it and
     * the status.
     */
    public static Builder builder() {
        return new $AutoValue_VerifyModel.Builder()
                .waitTime(60.0 * 1000.0)
                .status("ok");
    }

    public static VerifyModel createOk() {
        return VerifyModel.builder().build();
    }

    public static VerifyModel createError() {
        return VerifyModel.builder()
                .status("error")
                .build();
    }

    @Override
    public boolean isResponseSuccess() {
        // Matches "ok" without regard to case; a null status gives false rather than throwing,
        // because the literal is the receiver.
        return "ok".equalsIgnoreCase(status());
    }

    public boolean isError() {
        // Not the negation of isResponseSuccess: a status such as "pending" makes both methods
        // return false.
        return "error".equalsIgnoreCase(status());
    }


    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * The parameter is named success, but this method sets status.
         */
        @JsonProperty("status")
        public abstract Builder status(String success);

        @JsonProperty("provider")
        public abstract Builder provider(String provider);

        @JsonProperty("request_id")
        public abstract Builder requestId(String requestId);

        @JsonProperty("delivery")
        public abstract Builder delivery(String delivery);

        @JsonProperty("wait")
        public abstract Builder waitTime(Double waitTime);

        @JsonProperty("retry")
        public abstract Builder retry(Boolean retry);

        @JsonProperty("expiry")
        public abstract Builder expiry(Long expiry);

        @JsonProperty("type")
        public abstract Builder type(String type);

        @JsonProperty("lvns")
        public abstract Builder lvns(List<String> lvns);

        public abstract VerifyModel build();
    }



}
