/*
 * Holds a circle invitation and converts it to and from JSON in two independent ways: Jackson uses
 * the field annotations, while encode, encodeAll and decode build and read org.json objects by
 * hand with the same key names. encode skips null fields and writes each extra invitee only by
 * name, and encodeAll adds user on top of that. decode overwrites id and creator_email every time,
 * replaces the three arrays only when they are present, and leaves other fields alone when their
 * key is missing or JSON null. equals and hashCode rest on id, creator, user and circle.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zalmevex.android.persistance.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invitation to join a circle.
 */
public class InvitationModel implements Circleable, IBaseModel, PhoneAble {

    @JsonProperty(value = "_id")
    private String id;

    private String creator;

    @JsonProperty("creator_name")
    private String creatorName;

    @JsonProperty("creator_image")
    private String creatorImage;

    @JsonProperty("creator_email")
    private String creatorEmail;

    private String[] phone;
    private String[] email;
    private String name;
    private String circle;

    @JsonProperty("circle_name")
    private String circleName;

    @JsonProperty("circle_image")
    private String circleImage;


    /**
     * WRITE_ONLY means Jackson fills this from incoming JSON but leaves it out when serialising,
     * and neither encode nor encodeAll writes it either.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "invitee_avatar")
    private String inviteeAvatar;

    /**
     * ALWAYS makes Jackson write others even when it is null or empty, overriding any wider
     * inclusion setting.
     */
    private @JsonInclude(JsonInclude.Include.ALWAYS)
    List<Others> others;

    @JsonProperty("invite_url")
    private String inviteUrl;

    /**
     * Also WRITE_ONLY for Jackson; of the hand-written encoders, only encodeAll emits it.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "user")
    private String user;

    private String lang;
    private String region;

    @JsonProperty("localytics_install_id")
    private String localyticsInstallId;

    public InvitationModel() {
    }

    /**
     * Leaves id, user, inviteeAvatar, inviteUrl, lang and region null. The arrays and the list are
     * stored as given, so later changes made by the caller show through here.
     */
    public InvitationModel(final String creator, final String creatorName, final String creatorImage,
            final String creatorEmail,
            final String[] phone, final String[] email, final String name, final String circle, final String circleName,
            final String circleImage,
            final List<Others> others, final String localyticsInstallId) {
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
        JSONObject jObject = new JSONObject();

        if (id != null) {
            jObject.put("_id", id);
        }
        if (creator != null) {
            jObject.put("creator", creator);
        }
        if (creatorName != null) {
            jObject.put("creator_name", creatorName);
        }
        if (creatorImage != null) {
            jObject.put("creator_image", creatorImage);
        }
        // putOpt skips a null value just as the if-guards around it do, so a missing email is
        // simply absent from the output.
        jObject.putOpt("creator_email", creatorEmail);

        if (name != null) {
            jObject.put("name", name);
        }
        if (circle != null) {
            jObject.put("circle", circle);
        }
        if (circleName != null) {
            jObject.put("circle_name", circleName);
        }
        if (circleImage != null) {
            jObject.put("circle_image", circleImage);
        }
        if (localyticsInstallId != null) {
            jObject.put("localytics_install_id", localyticsInstallId);
        }
        if (phone != null) {
            jObject.put("phone", new JSONArray(Arrays.asList(phone)));
        }
        if (email != null) {
            jObject.put("email", new JSONArray(Arrays.asList(email)));
        }
        if (others != null) {
            // This local JSONArray shadows the field, which is why the loop names this.others
            // explicitly. Only each entry's name is written, so two invitees become
            // [{"name":"A"},{"name":"B"}].
            JSONArray others = new JSONArray();
            for (Others other : this.others) {
                others.put(new JSONObject().put("name", other.getName()));
            }
            jObject.put("others", others);
        }
        return jObject;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // Builds on encode, so both forms share every key except user, which only this one adds.
        JSONObject jObject = encode();
        if (user != null) {
            jObject.put("user", user);
        }
        return jObject;
    }

    @Override
    public void decode(JSONObject jObject) {
        // id is always replaced and becomes null when _id is missing, so decoding a payload
        // without it clears an id set earlier.
        id = jObject.optString("_id", null);
        // isNull is true for a missing key as well as for a JSON null, so each guarded field keeps
        // its previous value in either case.
        if (!jObject.isNull("creator")) {
            creator = jObject.optString("creator", null);
        }
        if (!jObject.isNull("creator_name")) {
            creatorName = jObject.optString("creator_name", null);
        }
        if (!jObject.isNull("creator_image")) {
            creatorImage = jObject.optString("creator_image", null);
        }
        if (!jObject.isNull("name")) {
            name = jObject.optString("name", null);
        }
        if (!jObject.isNull("circle")) {
            circle = jObject.optString("circle", null);
        }
        if (!jObject.isNull("circle_name")) {
            circleName = jObject.optString("circle_name", null);
        }
        if (!jObject.isNull("circle_image")) {
            circleImage = jObject.optString("circle_image", null);
        }
        if (!jObject.isNull("user")) {
            user = jObject.optString("user", null);
        }
        if (!jObject.isNull("localytics_install_id")) {
            // Uses optString without a null fallback; the guard has already ensured that a value
            // is present.
            localyticsInstallId = jObject.optString("localytics_install_id");
        }
        // Unguarded, unlike its neighbours, so an absent creator_email sets the field to null.
        creatorEmail = jObject.optString("creator_email", null);

        // Each array is rebuilt at the JSON array's length; when the key is missing or does not
        // hold an array, the previous Java array stays.
        JSONArray array = jObject.optJSONArray("phone");

        if (array != null) {
            phone = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                phone[i] = array.optString(i);
            }
        }
        array = jObject.optJSONArray("email");
        if (array != null) {
            email = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                email[i] = array.optString(i);
            }
        }
        // Each element is read as a JSON object and only its name is kept, mirroring what encode
        // writes.
        array = jObject.optJSONArray("others");
        if (array != null) {
            others = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                others.add(new Others(array.optJSONObject(i).optString("name")));
            }
        }
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Looks the creator up by id in the given DataStore, and returns null without a lookup when
     * either the store or the creator id is null.
     */
    public UserModel getCreatorModel(final DataStore dataStore) {
        return (dataStore != null && creator != null) ? dataStore.getModel(creator, UserModel.class) : null;
    }


    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(final String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public String[] getPhone() {
        return phone;
    }

    public void setPhone(final String[] phone) {
        this.phone = phone;
    }

    public String[] getEmail() {
        return email;
    }

    public void setEmail(final String[] email) {
        this.email = email;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(final String userId) {
        this.user = userId;
    }

    @Override
    public String getCircle() {
        return circle;
    }

    public void setCircle(final String id) {
        circle = id;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleImage() {
        return circleImage;
    }

    public String getInviteeAvatar() {
        return inviteeAvatar;
    }

    public List<Others> getOthers() {
        return others;
    }

    public void setOthers(final List<Others> others) {
        this.others = others;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getLocalyticsInstallId() {
        return localyticsInstallId;
    }

    /**
     * Creates the list on first use, so others can start out null.
     */
    public void addOther(final Others other) {
        if (others == null) {
            others = new ArrayList<Others>();
        }
        others.add(other);

    }

    /**
     * Appends the whole list, creating the field's list first if needed. If the field was set
     * through setOthers, the caller's own list is the one that grows.
     */
    public void addOther(List<Others> others) {
        if (this.others == null) {
            this.others = new ArrayList<Others>();
        }
        this.others.addAll(others);
    }

    public String getLang() {
        return lang;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setCreator(final String creator) {
        this.creator = creator;
    }

    public void setCreatorImage(final String creatorImage) {
        this.creatorImage = creatorImage;
    }

    public void setCreatorEmail(final String creatorEmail) {
        this.creatorEmail = creatorEmail;
    }


    public void setCircleImage(final String circleImage) {
        this.circleImage = circleImage;
    }

    @Override
    public int hashCode() {
        // Mixes id, creator, user and circle by repeated multiplication by 31. With id "a" (hash
        // 97) and the rest null, 97*31 = 3007, then 3007*31 = 93217, then 93217*31 = 2889727.
        // Without an id it starts from the identity hash, which matches equals treating an id-less
        // object as equal only to itself.
        int result = (id != null ? id.hashCode() : super.hashCode()) * 31;
        result = ((creator != null ? creator.hashCode() : 0) + result) * 31;
        return ((user != null ? user.hashCode() : 0) + result) * 31 + (circle != null ? circle.hashCode() : 0);
    }

    /**
     * Two objects of the same class are equal when id is set and id, creator, user and circle all match.
     * Changing id, creator, user or circle changes the hash while the object sits in a hash-based
     * collection.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a plain
        // InvitationModel.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        InvitationModel other = (InvitationModel) obj;
        return id != null && id.equals(other.id) && same(creator, other.creator) && same(user, other.user)
                && same(circle, other.circle);
    }

    /**
     * Null-tolerant comparison: two nulls match, while one null and one value do not.
     */
    private static boolean same(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public void generateId() {
        // Replaces any existing id with the string form of a new ObjectId.
        this.id = new ObjectId().toString();
    }
}
