/*
 * Holds an authentication response read from JSON through the generated builder, and answers
 * questions about it: whether the status means success, whether the validation messages reject the
 * code or the phone number, and whether a user value is present. The static factories build local
 * results that carry only a status and, in one error form, a type, leaving every other property
 * unset. The JSON key on an accessor and on its builder setter must match for that property to
 * round-trip.
 */
package net.zalmevex.android.model;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import java.util.HashMap;

import net.zalmevex.android.model.responses.ResponseAble;
import net.zalmevex.android.model.serialization.StringMapDeserializer;

@AutoValue
@JsonDeserialize(builder = $$AutoValue_AuthenticationModel.Builder.class)
public abstract class AuthenticationModel implements Parcelable, ResponseAble {

    /**
     * Status values are compared ignoring case, so a response status of "OK" still counts as
     * success.
     */
    private static final String STATUS_OK = "ok";
    private static final String STATUS_ERROR = "error";

    /**
     * VALIDATION and VALIDATION_CODE hold the same key, so isCodeInvalid uses one map entry for
     * both its presence check and its message.
     */
    private static final String VALIDATION = "code";

    /**
     * A validation message must equal one of these texts apart from letter case. Any other
     * wording, such as an added trailing period, makes the checks below return false.
     */
    private static final String PHONE_NUMBER_IS_INVALID = "The phone number is not a mobile number";
    private static final String CODE_IS_INVALID = "The code is invalid";
    private static final String VALIDATION_CODE = "code";
    private static final String VALIDATION_PHONE = "phone";

    public static Builder builder() {
        return new $$AutoValue_AuthenticationModel.Builder();
    }

    @JsonProperty("_id")
    public abstract String id();

    @JsonProperty("status")
    public abstract String status();

    @JsonProperty("user")
    public abstract String user();

    @JsonProperty("type")
    public abstract String type();

    @JsonProperty("phone")
    public abstract String phone();

    @JsonProperty("provider")
    public abstract String provider();

    @JsonProperty("validation")
    @JsonDeserialize(using = StringMapDeserializer.class)
    public abstract HashMap<String, String> validation();

    @JsonProperty("auth_id")
    public abstract String authId();

    public static AuthenticationModel createOk() {
        return builder().status(STATUS_OK).build();
    }

    public static AuthenticationModel createError() {
        return builder().status(STATUS_ERROR).build();
    }

    /**
     * The error text is stored in type, not in status, and status is always the error value.
     */
    public static AuthenticationModel createError(String error) {
        return builder().status(STATUS_ERROR).type(error).build();
    }

    public abstract AuthenticationModel withUser(String user);

    @Override
    public boolean isResponseSuccess() {
        // Calling equalsIgnoreCase on the constant means a null status returns false instead of
        // throwing.
        return STATUS_OK.equalsIgnoreCase(status());
    }

    public boolean isCodeInvalid() {
        HashMap<String, String> validation = validation();
        // A null map or a missing key returns false before get is ever called.
        return validation != null && validation.containsKey(VALIDATION)
                && CODE_IS_INVALID.equalsIgnoreCase(validation.get(VALIDATION_CODE));
    }

    public boolean isPhoneNumberInvalid() {
        HashMap<String, String> validation = validation();
        return validation != null && validation.containsKey(VALIDATION_PHONE)
                && PHONE_NUMBER_IS_INVALID.equalsIgnoreCase(validation.get(VALIDATION_PHONE));
    }

    public boolean accountExists() {
        // An empty string is treated like null, so either one means no account.
        return user() != null && !"".equals(user());
    }

    @AutoValue.Builder
    public abstract static class Builder {

        @JsonProperty("_id")
        public abstract Builder id(String id);

        @JsonProperty("status")
        public abstract Builder status(String status);

        @JsonProperty("type")
        public abstract Builder type(String type);

        @JsonProperty("user")
        public abstract Builder user(String User);

        @JsonProperty("phone")
        public abstract Builder phone(String phone);

        @JsonProperty("provider")
        public abstract Builder provider(String provider);

        @JsonProperty("validation")
        @JsonDeserialize(using = StringMapDeserializer.class)
        public abstract Builder validation(HashMap<String, String> validation);

        @JsonProperty("auth_id")
        public abstract Builder authId(String authId);

        public abstract AuthenticationModel build();
    }
}
