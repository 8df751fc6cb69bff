/*
 * Registration request body sent as JSON, holding account, contact, locale, carrier and alert
 * settings plus three string-array maps. Email, gender and birthday are left out of the body when
 * null. Everything else is serialized without an inclusion rule of its own.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;
import java.util.Map;

import net.zalmevex.android.model.serialization.MultiStringArrayMapSerializer;

import org.apache.commons.lang3.StringUtils;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class RegisterRequest {

    @JsonProperty("auth_id")
    public final String authId;

    // Stored exactly as passed, and written under the same key name.
    @JsonProperty("marketing")
    public final String marketing;

    @JsonProperty("dev")
    public final String dev;

    @JsonProperty("phone")
    public final String phone;

    @JsonProperty("email")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String email;

    @JsonProperty("name")
    public final String name;

    // The general alert flag, which is separate from alert_push and alert_mail below.
    @JsonProperty("alert")
    public final boolean alert;

    // Written by the custom MultiStringArrayMapSerializer rather than Jackson's default map
    // handling, and the same holds for in and out.
    @JsonProperty("tracking")
    @JsonSerialize(using = MultiStringArrayMapSerializer.class)
    public final Map<String, String[]> tracking;

    @JsonProperty("lang")
    public final String lang;

    @JsonProperty("region")
    public final String region;

    @JsonProperty("tz")
    public final String tz;

    @JsonProperty("alert_push")
    public final boolean alertPush;

    // The Java name alertEmail is sent under the shorter key alert_mail.
    @JsonProperty("alert_mail")
    public final boolean alertEmail;

    // Plain strings sent as passed; this class does not check mcc, mnc or carrier.
    @JsonProperty("mcc")
    public final String mcc;

    @JsonProperty("mnc")
    public final String mnc;

    @JsonProperty("carrier")
    public final String carrier;

    @JsonProperty("in")
    @JsonSerialize(using = MultiStringArrayMapSerializer.class)
    public final Map<String, String[]> in;

    @JsonProperty("out")
    @JsonSerialize(using = MultiStringArrayMapSerializer.class)
    public final Map<String, String[]> out;

    // A null gender omits the key; unlike email, an empty string is still sent.
    @JsonProperty("gender")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String gender;

    // With no @JsonProperty, the key is the field name birthday, written as a yyyy-MM-dd string
    // and omitted when null.
    @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final Date birthday;

    // Only email is normalized; the maps and the Date are kept by reference, so changes made to
    // them before serialization appear in the body.
    public RegisterRequest(
            String authId, String marketing, String dev, String phone, String email, String name, boolean alert,
            Map<String, String[]> tracking, String lang, String region, String tz, boolean alertPush,
            boolean alertEmail, String mcc, String mnc, String carrier, Map<String, String[]> in,
            Map<String, String[]> out, String gender, Date birthday) {
        this.authId = authId;
        this.marketing = marketing;
        this.dev = dev;
        this.phone = phone;
        // When StringUtils.isEmpty(email) is true the field is null, so "email" is dropped from the body
        // by the inclusion rule above.
        this.email = StringUtils.isEmpty(email) ? null : email;
        this.name = name;
        this.alert = alert;
        this.tracking = tracking;
        this.lang = lang;
        this.region = region;
        this.tz = tz;
        this.alertPush = alertPush;
        this.alertEmail = alertEmail;
        this.mcc = mcc;
        this.mnc = mnc;
        this.carrier = carrier;
        this.in = in;
        this.out = out;
        this.gender = gender;
        this.birthday = birthday;
    }
}
