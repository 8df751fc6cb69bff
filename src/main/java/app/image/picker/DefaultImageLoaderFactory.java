package app.image.picker;

import android.content.Context;

/** The loader factory the graph injects: the URI check's loaders (UriValidator). */
public final class DefaultImageLoaderFactory implements ImageLoaderFactory {
    private final UriValidator validator = new UriValidator();

    @Override
    public ImageUriLoader createLoader(Context context, boolean shouldNotify) {
        return validator.createLoader(context, shouldNotify);
    }
}
