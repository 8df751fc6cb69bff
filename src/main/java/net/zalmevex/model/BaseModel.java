/*
 * Base for the models: holds a string id and a model version, with JSON encode and decode, Parcel
 * support, id-based equality and an optional deprecated store hook. Subclasses that call these
 * methods first put id and version ahead of their own fields. encodeAll adds the version on top of
 * whatever encode returns.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements Parcelable {
	/**
	 * Unique id for this model
	 */
	@JsonProperty("_id")
	protected String id;
	/**
	 * Optional Json serializer version
	 */
	@JsonIgnore
	private int version;
	/**
	 * Optional store reference
	 */
	@JsonIgnore
	@Deprecated
	private StoreInterface store = null;

	public BaseModel() {

	}

	public JSONObject encode() throws JSONException {


		JSONObject json = new JSONObject();

		// A null id is left out of the JSON instead of being written as null.
		if (id != null) {
			json.put("_id", id);
		}

		return json;
	}

	public JSONObject encodeAll() throws JSONException {
		// encode dispatches to the subclass, so the result holds subclass fields plus
		// model_version.
		JSONObject json = encode();

		json.put("model_version", version);

		return json;
	}

	public void decode(JSONObject json) throws JSONException {
		this.id = json.optString("_id", null);

		// A missing model_version decodes as -1, below any non-negative version.
		this.version = json.optInt("model_version",-1);
	}

	public String getId() {

		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * An empty string counts as no id here, unlike equals and hashCode, which use any non-null id.
	 */
	public boolean hasId() {
		return id != null && !id.equals("");
	}

	public void generateId() {
		setId(new ObjectId().toString());
	}

	public StoreInterface getStore() {
		return store;
	}

	public void setStore(StoreInterface store) {
		this.store = store;
	}

	public void store() {
		if (getStore() != null)
			getStore().storeModel(this);
	}

	public boolean isNewerThan(BaseModel otherModel) throws UnsupportedBackendVersioning {

		// Strictly greater, so equal versions give false; a model decoded without a version holds
		// -1.
		return (version > otherModel.version);
	}

	@JsonIgnore
	public int getVersion() {
		return version;
	}

	@JsonProperty("model_version")
	public void setVersion(int version) {
		this.version = version;
	}

	protected static final boolean holdInCache = true;

	public boolean holdInCache() {
		return holdInCache;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof BaseModel)) {
			return false;
		}

		// With an id, models are equal when ids match, even across subclasses. Without one, only
		// the same instance is equal.
		if (this.id != null) {
			return this.id.equals(((BaseModel) o).id);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Mirrors equals, so models with the same id hash alike.
		if (this.id != null) {
			return this.id.hashCode();
		} else {
			return super.hashCode();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Subclasses append their fields after these two, and the Parcel constructor reads id and
		// then version in this order.
		dest.writeString(this.id);
		dest.writeInt(this.version);
	}

	protected BaseModel(Parcel in) {
		this.id = in.readString();
		this.version = in.readInt();
	}

	public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator<BaseModel>() {
		@Override
		public BaseModel createFromParcel(Parcel source) {
			return new BaseModel(source);
		}

		@Override
		public BaseModel[] newArray(int size) {
			return new BaseModel[size];
		}
	};
}
