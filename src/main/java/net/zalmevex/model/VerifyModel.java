/*
 * Holds a verification request's id, lvn, expiry, wait time and provider, and converts them to and
 * from JSON and Android parcels; request_id also carries a Gson field name.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyModel implements Parcelable {

    public static final Creator<VerifyModel> CREATOR = new Creator<VerifyModel>() {
        @Override
        public VerifyModel createFromParcel(Parcel in) {
            return new VerifyModel(in);
        }

        @Override
        public VerifyModel[] newArray(int size) {
            return new VerifyModel[size];
        }
    };

    @SerializedName("request_id")
    private String requestId;
    private String lvn;
    private long expiry;
    /**
     * Stays 60000 until a constructor, decode or setWait replaces it; getWait truncates it to a
     * long.
     */
    private Double wait = 60000d;
    private String delivery;
    private boolean retry;
    @Nullable
    private String provider;

    public VerifyModel() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes; retry is not parceled and reads back as false.
     */
    protected VerifyModel(Parcel in) {
        requestId = in.readString();
        lvn = in.readString();
        expiry = in.readLong();
        wait = in.readDouble();
        delivery = in.readString();
        provider = in.readString();
    }

    public VerifyModel(String requestId, String lvn, long expiry, Long wait) {
        super();
        this.requestId = requestId;
        this.lvn = lvn;
        this.expiry = expiry;
        // The Long argument is unboxed, so a null wait throws NullPointerException.
        this.wait = Double.valueOf(wait);
    }

    public JSONObject encode() throws JSONException {
        JSONObject json = new JSONObject();

        // putOpt skips null values, so a missing id, lvn or provider is left out; delivery and
        // retry are never encoded.
        json.putOpt("request_id", requestId);
        json.putOpt("lvn", lvn);
        json.putOpt("expiry", expiry);
        json.putOpt("wait", wait.longValue());
        json.putOpt("provider", provider);

        return json;
    }

    public void decode(JSONObject data) {
        // Every field handled here is overwritten, with null strings and a 0 expiry when keys are
        // missing.
        requestId = data.optString("request_id", null);
        lvn = data.optString("lvn", null);
        expiry = data.optLong("expiry");
        // optDouble gives NaN when wait is missing, and NaN.longValue() is 0, so getWait then
        // returns 0 rather than the 60000 default.
        wait = Double.valueOf(data.optDouble("wait"));
        provider = data.optString("provider", null);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLvn() {
        return lvn;
    }

    public long getExpiry() {
        return expiry;
    }

    public long getWait() {
        return wait.longValue();
    }

    public void setWait(long time) {
        wait = Double.valueOf(time);
    }

    public String getDelivery() {
        return delivery;
    }

    public boolean isRetry() {
        return retry;
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(lvn);
        dest.writeLong(expiry);
        dest.writeDouble(wait);
        dest.writeString(delivery);
        dest.writeString(provider);
    }
}
