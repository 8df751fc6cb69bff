/*
 * Loads a picture from a URL through Glide as a Bitmap and reports the outcome once through
 * Callback, with a null bitmap standing for a failed load. The given context is reduced to the
 * application context, so a pending load never keeps an Activity alive.
 */
package net.zalmevex.android.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads an image by its URL as a Bitmap and hands it to the callback (null when it can't be loaded). */
public class ImageLoader {

    public interface Callback {
        void onLoaded(@Nullable Bitmap bitmap);
    }

    private final Context context;

    public ImageLoader(final Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final String url, final Callback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                // A failure arrives through the same method as a success, so every Callback must
                // check for null before using the bitmap.
                callback.onLoaded(null);
            }

            @Override
            public void onLoadCleared(@Nullable final Drawable placeholder) {
            }
        });
    }
}
