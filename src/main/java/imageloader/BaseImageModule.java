package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/** The app's Glide module as Glide finds it (a GlideModule named in the manifest): its registry goes to clearImageCache. */
public abstract class BaseImageModule implements GlideModule {

    @Override public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        clearImageCache(context, glide, registry);
    }

    public abstract void clearImageCache(Context context, Glide builder, Registry registry);
}
