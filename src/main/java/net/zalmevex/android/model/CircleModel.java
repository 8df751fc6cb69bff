/*
 * Circle record that can be filled from and written to org.json objects and is also annotated for
 * Jackson. Equality and hashing go through BaseModelHelper on the id, ordering is by title, and
 * the Circleable view returns the id. Copies are made through CircleModelBuilder.
 */
package net.zalmevex.android.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import net.zalmevex.android.persistance.DataStore;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class CircleModel implements IBaseModel, Comparable<CircleModel>, Circleable {

    @JsonProperty("_id")
    private String id;
    private String title;

    private String img;

    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "creator")
    private String creator;
    @JsonProperty("auto_title")
    private Boolean autoTitle;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "premium")
    private boolean premium;

    @SuppressWarnings("unused")
    public CircleModel() {
    }

    /**
     * Builds a copy that keeps this circle's id and img and takes the given autoTitle. A non-null
     * id argument becomes the copy's title, and creator and premium stay null and false.
     */
    public CircleModel copyFromTitleAndImageId(String id, boolean autoTitle) {
        CircleModel copy = new CircleModelBuilder()
            .setId(this.id)
            .setImg(this.img)
            .setAutoTitle(autoTitle)
            .build();

        if (id != null) {
            copy.title = id;
        }
        return copy;
    }

    @Override
    public void decode(JSONObject circleMap) {
        // The id is always overwritten, becoming null when the key is absent; the optional fields
        // below keep their current value when their key is missing or JSON null.
        id = circleMap.optString("_id", null);
        if (!circleMap.isNull("title")) {
            title = circleMap.optString("title", null);
        }
        if (!circleMap.isNull("img")) {
            img = circleMap.optString("img", null);
        }
        if (!circleMap.isNull("creator")) {
            creator = circleMap.optString("creator", null);
        }

        if (!circleMap.isNull("auto_title")) {
            autoTitle = circleMap.optBoolean("auto_title", false);
        }
        // premium falls back to false when absent.
        premium = circleMap.optBoolean("premium");
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (id != null) {
            jsonObject.put("_id", id);
        }
        if (title != null) {
            jsonObject.put("title", title);
        }
        if (img != null) {
            jsonObject.put("img", img);
        }
        return jsonObject;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject jsonObject = encode();
        if (creator != null) {
            jsonObject.put("creator", creator);
        }
        if (autoTitle != null) {
            jsonObject.put("auto_title", autoTitle);
        }
        // premium is always written, unlike the nullable fields above.
        jsonObject.put("premium", premium);
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        return BaseModelHelper.isEquals(this, obj);
    }

    @Override
    public void generateId() {
        // Replaces any existing id with a freshly generated ObjectId string, which also changes
        // equals and hashCode.
        id = new ObjectId().toString();
    }

    @Override
    @JsonIgnore
    public String getCircle() {
        return getId();
    }

    @JsonIgnore
    public String getCreator() {
        return creator;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Serialized even when null, so img appears as an explicit JSON null.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return BaseModelHelper.hashCode(this);
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Boolean isAutoTitle() {
        return autoTitle;
    }

    @JsonIgnore
    public boolean isPremium() {
        return premium;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copies every field except img, which the copy has as null.
     */
    public CircleModel withNullImage() {
        return new CircleModelBuilder()
            .setAutoTitle(autoTitle)
            .setCreator(creator)
            .setId(id)
            .setPremium(premium)
            .setTitle(title)
            .setImg(null)
            .build();
    }

    public CircleModel(String id, String title, String img, String creator, Boolean autoTitle, boolean premium) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.creator = creator;
        this.autoTitle = autoTitle;
        this.premium = premium;
    }

    @Override
    public int compareTo(@NonNull CircleModel other) {
        // Null titles sort first: null vs "Work" gives -1, "Work" vs null gives 1, and two nulls
        // give 0. Otherwise it uses plain String order, so uppercase sorts before lowercase.
        if (title == null || other.title == null) {
            return title == null ? (other.title == null ? 0 : -1) : 1;
        }
        return title.compareTo(other.title);
    }

    @JsonIgnore
    public String getTitle(DataStore dataStore) {
        // Returns the DataStore's group name for this circle instead of the raw title field.
        return dataStore.getGroupName(this);
    }
}
