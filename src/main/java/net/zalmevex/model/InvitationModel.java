/*
 * Holds an invitation record: a creator id and creator details, phone and email lists, a name, a
 * user id, a circle id and circle details, a list of Others entries, and locale and install-id
 * strings. It is carried three ways: org.json through encode, encodeAll and decode; Jackson
 * through the field and getter annotations; and Android Parcels. encode emits everything except
 * user, which only encodeAll adds, and decode keeps a field's old value when its key is missing or
 * null. Equality and hashing rest on id, creator, user and circle.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationModel extends BaseModel implements Parcelable, Circleable {

    /**
     * Creator Id
     */
    private String creator;

    /**
     * These Jackson names match the keys that encode and decode use, so both serializers spell
     * these fields the same way.
     */
    @JsonProperty("creator_name")
    private String creatorName;

    @JsonProperty("creator_image")
    private String creatorImage;

    @JsonProperty("creator_email")
    private String creatorEmail;

    private String user;

    private String[] phone;

    private String[] email;

    private String name;

    /**
     * Circle id.
     */
    private String circle;

    @JsonProperty("circle_name")
    private String circleName;

    @JsonProperty("circle_image")
    private String circleImage;

    /**
     * Only each entry's name is written to JSON, and decode rebuilds each entry from that name
     * alone.
     */
    private List<Others> others;

    @JsonProperty("localytics_install_id")
    private String localyticsInstallId;

    /**
     * inviteUrl, lang and region are never written by encode, encodeAll or writeToParcel, and
     * never read by decode or the Parcel constructor, so they live only on this instance.
     */
    private String inviteUrl;

    private String lang;

    private String region;

    public InvitationModel() {}

    /**
     * user, inviteUrl, lang and region start null. The others list is kept by reference, so a
     * later addOther changes the caller's list.
     */
    public InvitationModel(
        String creator,
        String creatorName,
        String creatorImage,
        String creatorEmail,
        String[] phone,
        String[] email,
        String name,
        String circle,
        String circleName,
        String circleImage,
        List<Others> others,
        String localyticsInstallId
    ) {
        this.creator = creator;
        this.creatorName = creatorName;
        this.creatorImage = creatorImage;
        this.creatorEmail = creatorEmail;
        this.phone = phone;
        this.email = email;
        this.name = name;
        this.circle = circle;
        this.circleName = circleName;
        this.circleImage = circleImage;
        this.others = others;
        this.localyticsInstallId = localyticsInstallId;
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject object = super.encode();
        if (this.creator != null) {
            object.put("creator", this.creator);
        }
        if (this.creatorName != null) {
            object.put("creator_name", this.creatorName);
        }
        if (this.creatorImage != null) {
            object.put("creator_image", this.creatorImage);
        }
        // putOpt skips a null value, so this behaves like the explicit null checks around it.
        object.putOpt("creator_email",this.creatorEmail);

        if (this.name != null) {
            object.put("name", this.name);
        }
        if (this.circle != null) {
            object.put("circle", this.circle);
        }
        if (this.circleName != null) {
            object.put("circle_name", this.circleName);
        }
        if (this.circleImage != null) {
            object.put("circle_image", this.circleImage);
        }
        if (this.localyticsInstallId != null) {
            object.put("localytics_install_id", this.localyticsInstallId);
        }
        if (this.phone != null) {
            // The phone and email arrays become JSON string arrays in element order.
            object.put("phone", new JSONArray(Arrays.asList(this.phone)));
        }
        if (this.email != null) {
            object.put("email", new JSONArray(Arrays.asList(this.email)));
        }
        if (this.others != null) {
            JSONArray array = new JSONArray();
            for (Others other : this.others) {
                // Each entry becomes an object with a single "name" key.
                array.put(new JSONObject().put("name", other.getName()));
            }
            object.put("others", array);
        }
        return object;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject object = super.encodeAll();
        if (this.user != null) {
            object.put("user", this.user);
        }
        return object;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        // isNull is true for a missing key and for a JSON null, so either case keeps the current
        // value.
        if (!data.isNull("creator")) {
            this.creator = data.optString("creator", null);
        }
        if (!data.isNull("creator_name")) {
            this.creatorName = data.optString("creator_name", null);
        }
        if (!data.isNull("creator_image")) {
            this.creatorImage = data.optString("creator_image", null);
        }
        if (!data.isNull("name")) {
            this.name = data.optString("name", null);
        }
        if (!data.isNull("circle")) {
            this.circle = data.optString("circle", null);
        }
        if (!data.isNull("circle_name")) {
            this.circleName = data.optString("circle_name", null);
        }
        if (!data.isNull("circle_image")) {
            this.circleImage = data.optString("circle_image", null);
        }
        if (!data.isNull("user")) {
            this.user = data.optString("user", null);
        }
        if (!data.isNull("localytics_install_id")) {
            this.localyticsInstallId = data.optString("localytics_install_id");
        }

        // Unlike the guarded fields, creator_email is always reassigned: a missing key clears any
        // earlier value to null.
        this.creatorEmail = data.optString("creator_email",null);
        JSONArray array = data.optJSONArray("phone");
        // The phone and email arrays are replaced only when the key holds an array; otherwise the
        // old arrays stay.
        if (array != null) {
            this.phone = new String [array.length()];
            for (int i = 0; i < array.length(); i ++) {
                this.phone[i] = array.getString(i);
            }
        }
        array = data.optJSONArray("email");
        if (array != null) {
            this.email = new String [array.length()];
            for (int i = 0; i < array.length(); i ++) {
                this.email[i] = array.getString(i);
            }
        }

        array = data.optJSONArray("others");
        if (array != null) {
            // The old list is replaced, not extended. An entry without a name gets an empty
            // string, and an element that is not a JSON object makes getJSONObject throw.
            this.others = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i ++) {
                this.others.add(new Others(array.getJSONObject(i).optString("name")));
            }
        }
    }

    @Override
    public void setStore(StoreInterface store) {
        super.setStore(store);
    }

    /**
     * Jackson writes the creator id under "creator" through this getter.
     */
    @JsonGetter("creator")
    public String getCreatorId(){
        return this.creator;
    }

    /**
     * Looks up the creator id in the attached store as a UserModel. Returns null when no store is
     * set or the creator id is null.
     */
    public UserModel getCreator(){
        return (this.getStore() == null || this.creator == null) ? null :
                this.getStore().getModel(this.creator, UserModel.class);
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String[] getPhone() {
        return this.phone;
    }

    public void setPhone(String[] phone) {
        this.phone = phone;
    }

    public String[] getEmail() {
        return this.email;
    }

    public void setEmail(String[] email) {
        this.email = email;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Serves both Circleable and Jackson, which writes the value under "circle".
     */
    @Override
	@JsonGetter("circle")
    public String getCircleId() {
        return this.circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getCircleName(){
        return this.circleName;
    }

    public String getCircleImage(){
        return this.circleImage;
    }

    public List<Others> getOthers() {
        return this.others;
    }

    public void setOthers(List<Others> others) {
        this.others = others;
    }

    public String getInviteUrl() {
        return this.inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getLocalyticsInstallId() {
        return this.localyticsInstallId;
    }

    public void setLocalyticsInstallId(String localyticsInstallId) {
        this.localyticsInstallId = localyticsInstallId;
    }
    //---------------------------------------------------------------------------------------------
    // Helper
    //---------------------------------------------------------------------------------------------
    /**
     * Adds a single others model to the others array.
     */
    public void addOther(Others other) {
        // Creates the list on first use. A list given to setOthers or to the constructor is added
        // to in place, so it must accept additions.
        if (this.others == null) {
            this.others = new ArrayList<>();
        }
        this.others.add(other);
    }

    /**
     * Adds a list of others models to the others array.
     */
    public void addOther(List<Others> others) {
        // A null argument counts as an empty list but still creates this.others. On a fresh model,
        // encode then writes "others": [] instead of leaving the key out.
        if (others == null) {
            others = new ArrayList<>();
        }
        if (this.others == null) {
            this.others = new ArrayList<>();
        }
        this.others.addAll(others);
    }

    public String getLang(){
        return this.lang;
    }
    public void setLang(String lang){
        this.lang = lang;
    }

    public String getRegion(){
        return this.region;
    }
    public void setRegion(String region){
        this.region = region;
    }

    //---------------------------------------------------------------------------------------------
    // Overrides
    //---------------------------------------------------------------------------------------------
    @Override
    public int hashCode() {
        // Starts from the base hash and folds in creator, user and circle with the multiplier 31,
        // treating a null field as 0.
        int hash = super.hashCode();
        hash = hash * 31 + (this.creator != null ? this.creator.hashCode() : 0);
        hash = hash * 31 + (this.user != null ? this.user.hashCode() : 0);
        hash = hash * 31 + (this.circle != null ? this.circle.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two invitations of the same class count as equal when id is set and id, creator, user
        // and circle all match.
        if (object == this) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // InvitationModel.
        if (object == null || object.getClass() != this.getClass()) {
            return false;
        }
        InvitationModel other = (InvitationModel) object;
        // With a null id, two distinct objects are never equal, even when every other field
        // matches; only the same reference, caught above, counts as equal.
        return id != null && id.equals(other.id) && same(creator, other.creator) && same(user, other.user)
            && same(circle, other.circle);
    }

    /**
     * Null-safe string comparison in which two nulls count as equal.
     */
    private static boolean same(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    /*-
    // PARCELABLE
    -*/
    protected InvitationModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes. inviteUrl, lang and region are not in
        // the Parcel and stay null.
        id = in.readString();
        creator = in.readString();
        creatorName = in.readString();
        creatorImage = in.readString();
        creatorEmail = in.readString();
        phone = in.createStringArray();
        email = in.createStringArray();
        name = in.readString();
        user = in.readString();
        circle = in.readString();
        circleName = in.readString();
        circleImage = in.readString();
        // The list is created before readList fills it, so a null others written by writeToParcel
        // comes back as an empty list.
        others = new ArrayList<>();
        in.readList(others, ArrayList.class.getClassLoader());
        localyticsInstallId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.creator);
        dest.writeString(this.creatorName);
        dest.writeString(this.creatorImage);
        dest.writeString(this.creatorEmail);
        dest.writeStringArray(this.phone);
        dest.writeStringArray(this.email);
        dest.writeString(this.name);
        dest.writeString(this.user);
        dest.writeString(this.circle);
        dest.writeString(this.circleName);
        dest.writeString(this.circleImage);
        // writeList writes each entry through Parcel.writeValue, so each Others entry must be a
        // type that Parcel can write.
        dest.writeList(this.others);
        dest.writeString(this.localyticsInstallId);
    }

    /**
     * Android calls this to rebuild an InvitationModel from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<InvitationModel> CREATOR = new Parcelable.Creator<InvitationModel>() {

        public InvitationModel createFromParcel(Parcel source) {
            return new InvitationModel(source);
        }

        public InvitationModel[] newArray(int size) {
            return new InvitationModel[size];
        }
    };
}
