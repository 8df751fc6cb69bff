/*
 * Keeps a related image both as an ImageModel and as its JSON object. setImage encodes the model
 * into the JSON, while decode and setImageEncoded decode the JSON into a new ImageModel. encode
 * sends the stored JSON under "image", so edits made to the model after the last setImage or
 * decode do not appear in it. Only the model is written to a Parcel.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model to handle a relation to an image.
 */
public class ImageModelEmbedded extends BaseModel implements Parcelable {

    protected JSONObject imageEncoded;
    protected ImageModel image;

    /**
     * Only the image travels in the Parcel. imageEncoded is rebuilt from it afterwards, as in
     * setImage.
     */
    protected ImageModelEmbedded(Parcel in) {
        this.setImage((ImageModel) in.readParcelable(ImageModel.class.getClassLoader()));
    }

    public ImageModelEmbedded() {
        super();
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject object = super.encode();
        if (this.imageEncoded != null) {
            object.put("image", this.imageEncoded);
        }
        return object;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        // A missing "image" key sets imageEncoded to null, but decodeImage then leaves the
        // previous image object in place.
        this.imageEncoded = data.optJSONObject("image");
        this.decodeImage();
    }

    public ImageModel getImage() {
        return this.image;
    }

    public void setImage(ImageModel image) {
        // A null image is ignored, so both fields keep their old values.
        if (image != null){
            try {
                this.image = image;
                // The model is stored before it is encoded. If encode throws, image holds the new
                // model while imageEncoded still holds the old JSON.
                this.imageEncoded = image.encode();
            } catch (JSONException e) {
                Logger.error(e, e.getMessage());
            }
        }
    }

    public JSONObject getImageEncoded() {
        return this.imageEncoded;
    }

    public void setImageEncoded(JSONObject imageEncoded) {
        this.imageEncoded = imageEncoded;
        this.decodeImage();
    }

    private void decodeImage() {
        try {
            if (this.imageEncoded != null) {
                this.image = new ImageModel();
                // Each call builds a fresh ImageModel. If decode throws, the error is only logged
                // and the partly filled model stays set.
                this.image.decode(this.imageEncoded);
            }
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /*-
    // PARCELABLE
    -*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.image, flags);
    }

    public static final Parcelable.Creator<ImageModelEmbedded> CREATOR = new Parcelable.Creator<ImageModelEmbedded>() {
        public ImageModelEmbedded createFromParcel(Parcel source) {
            return new ImageModelEmbedded(source);
        }

        public ImageModelEmbedded[] newArray(int size) {
            return new ImageModelEmbedded[size];
        }
    };
}
