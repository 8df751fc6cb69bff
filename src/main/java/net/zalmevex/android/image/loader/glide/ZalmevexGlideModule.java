package net.zalmevex.android.image.loader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import fetch.ImageFetcherFactory;

import imageloader.BaseImageModule;

import imagemodel.FetchModel;

import java.io.InputStream;

public final class ZalmevexGlideModule extends BaseImageModule {

    @Override public final void clearImageCache(Context context, Glide builder, Registry registry) {
        ImageFetcherFactory imageFetcher = new ImageFetcherFactory(context);
        // Replace the registered loaders with the app's fetcher and drop the cached ones
        registry.replace(FetchModel.class, InputStream.class, imageFetcher);
    }
}
