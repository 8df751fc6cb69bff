/*
 * Glide URL loader for image models: it builds an https base URI from the image host resource plus
 * api/v3/ and lets each model turn Glide's requested size into the final URL.
 */
package net.zalmevex.persistance.imagecache;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import net.zalmevex.android.R;

public class ZalmevexImageLoader extends BaseGlideUrlLoader<BaseImageModel> {

    /**
     * Static, so every loader instance shares the cached model-to-URL lookups.
     */
    private static final ModelCache<BaseImageModel, GlideUrl> MODEL_CACHE = new ModelCache<>();
    private static final String API_PATH = "api/v3/";
    private static final String SCHEME = "https";

    private final Uri baseUri;

    public ZalmevexImageLoader(Context context) {
        super(context, MODEL_CACHE);
        baseUri = new Uri.Builder()
                .scheme(SCHEME)
                .authority(context.getString(R.string.host_image))
                .appendEncodedPath(API_PATH)
                .build();
    }

    @Override
    protected String getUrl(BaseImageModel baseImageModel, int width, int height) {
        return baseImageModel.generateUrl(width, height, baseUri).toString();
    }
}
