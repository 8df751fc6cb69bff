package net.zalmevex.android.image.loader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import fetch.ImageFetcherFactory;

import imageloader.BaseImageModule;

import loaders.LoaderFactory;
import loaders.LoaderRegistry;

public final class ZalmevexGlideModule extends BaseImageModule {

    @Override public final void clearImageCache(Context context, Glide builder, Registry registry) {
        ImageFetcherFactory imageFetcher = new ImageFetcherFactory(context);
        LoaderRegistry components = registry.a;
        // Locking the registry keeps other threads from seeing the loaders half swapped or the
        // cache half cleared.
        synchronized (components) {
            // Replace the registered loaders with the app's fetcher and drop the cached ones
            for (LoaderFactory loader : components.multiFactory.replace(imageFetcher)) {
                loader.getClass();
            }
            components.cache.entries.clear();
        }
    }
}
