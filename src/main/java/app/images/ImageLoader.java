package app.images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import net.zalmevex.android.model.ImageModel;

/** Loads images into views with Glide: any model, or an uploaded image by its data. */
public class ImageLoader {
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return Glide.with(context).load(model);
    }

    /** An uploaded image, ready to be shown with m(view). */
    public com.google.firebase.storage.d_2 c(ImageModel image) {
        return new com.google.firebase.storage.d_2(load(image.data()), 2);
    }
}
