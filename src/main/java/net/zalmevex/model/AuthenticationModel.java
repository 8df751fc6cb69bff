/*
 * Holds an authentication reply: auth id, user, phone and an optional provider. encode and decode
 * move these to and from JSON, and the Parcel form writes them as four strings in a fixed order.
 * The BaseModel versions are not called, so _id and model_version are neither written nor read
 * here.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationModel extends BaseModel {

	/**
	 * Gson maps this field to the auth_id key, and encode and decode use the same key by hand.
	 */
	@SerializedName("auth_id")
	private String authId;
	private String user;
	private String phone;
	@Nullable
	private String provider;

	@Override
	public JSONObject encode() throws JSONException {
		// putOpt skips null values, so an unset field leaves its key out rather than writing JSON
		// null.
		JSONObject json = new JSONObject();
		json.putOpt("auth_id", authId);
		json.putOpt("user", user);
		json.putOpt("phone", phone);
		json.putOpt("provider", provider);
		return json;
	}

	@Override
	public void decode(JSONObject json) {
		// A missing key falls back to null, so decoding also resets every field the JSON lacks.
		authId = json.optString("auth_id", null);
		user = json.optString("user", null);
		phone = json.optString("phone", null);
		provider = json.optString("provider", null);
	}

	/**
	 * True only when user is non-null and non-empty; phone and auth id play no part.
	 */
	public boolean accountExists() {
		return !TextUtils.isEmpty(user);
	}

	public String getAuthId() {
		return authId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPhone() {
		return phone;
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
		// The order must match the Parcel constructor: auth id, user, phone, then provider.
		dest.writeString(this.authId);
		dest.writeString(this.user);
		dest.writeString(this.phone);
		dest.writeString(this.provider);
	}

	public AuthenticationModel() {
	}

	protected AuthenticationModel(Parcel in) {
		this.authId = in.readString();
		this.user = in.readString();
		this.phone = in.readString();
		this.provider = in.readString();
	}

	public static final Parcelable.Creator<AuthenticationModel> CREATOR = new Parcelable.Creator<AuthenticationModel>() {
		@Override
		public AuthenticationModel createFromParcel(Parcel source) {
			return new AuthenticationModel(source);
		}

		@Override
		public AuthenticationModel[] newArray(int size) {
			return new AuthenticationModel[size];
		}
	};

}
