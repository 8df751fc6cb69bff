/*
 * Fluent request for one image, made by ImageUtil from a URL, a Uri or an image id, and finished
 * by into(...) or save(). The builder methods set the size format, placeholder, rounding and
 * center crop; each into(...) checks that it runs on the main thread and posts the real load to
 * the main-looper handler. A load with neither id nor URI shows the default drawable, a content
 * URI is decoded synchronously from the contacts photo stream, and every other load goes through
 * getGenericRequest, which builds the Glide request; only id loads are sized by the format.
 */
package net.zalmevex.persistance.imagecache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.mikepenz.materialdrawer.c.k;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zalmevex.persistance.imagecache.ImageUtil.ImageLoadListener;
import net.zalmevex.persistance.imagecache.ImageUtil.TransformationType;
import net.zalmevex.ui.imageview.ImageStoreBaseView;

public class ImageSetting {

    private final BackgroundThread backgroundThread;
    private final Context context;
    private final String imageId;
    private final Handler uiHandler;
    private Drawable defaultDrawable;
    /**
     * May be null or hold an empty string; both count as no URI throughout this class.
     */
    private Uri imageUri;
    private TransformationType type;
    /**
     * Stays null for settings with a non-empty URI, because the size methods throw for those; it
     * is read only on the id branch of getGenericRequest.
     */
    private ImageFormat format;
    private boolean centerCrop;

    ImageSetting(@NonNull final Handler uiHandler,
                 @NonNull final BackgroundThread backgroundThread,
                 @NonNull Context context,
                 @Nullable final String imageUrl,
                 @Nullable final String imageId) {
        this.uiHandler = uiHandler;
        this.context = context;
        // A null URL keeps imageUri null, while an empty one still parses to a Uri whose string is
        // empty.
        this.imageUri = imageUrl == null ? null : Uri.parse(imageUrl);
        this.imageId = imageId;
        this.type = TransformationType.NO_TRANSFORMATION;
        this.backgroundThread = backgroundThread;

        if (TextUtils.isEmpty(imageUrl)) { // in case imageUrl is empty we have to prevent if from loading without any size, so display_full is set
            format = ImageFormat.DISPLAY_FULL;
        }
    }

    ImageSetting(@NonNull final Handler uiHandler,
                 @NonNull final BackgroundThread backgroundThread,
                 @NonNull Context context,
                 @Nullable final Uri imageUri,
                 @Nullable final String imageId) {
        this.uiHandler = uiHandler;
        this.context = context;
        this.imageUri = imageUri;
        this.imageId = imageId;
        this.type = TransformationType.NO_TRANSFORMATION;
        this.backgroundThread = backgroundThread;

        if (imageUri == null || TextUtils.isEmpty(imageUri.toString())) { // in case imageUrl is empty we have to prevent if from loading without any size, so display_full is set
            format = ImageFormat.DISPLAY_FULL;
        }
    }

    /**
     * Formats only matter for id loads, so every size method throws IllegalArgumentException once
     * a non-empty URI is set.
     */
    public ImageSetting size(ImageFormat format) {
        assertImageUrlIsNull();
        this.format = format;
        return this;
    }

    public ImageSetting thumbSize() {
        assertImageUrlIsNull();
        this.format = ImageFormat.THUMB;
        return this;
    }

    public ImageSetting originalSize() {
        assertImageUrlIsNull();
        this.format = ImageFormat.FULL;
        return this;
    }

    public ImageSetting halfScreen() {
        assertImageUrlIsNull();
        this.format = ImageFormat.DISPLAY_HALF;
        return this;
    }

    public ImageSetting fullScreen() {
        assertImageUrlIsNull();
        this.format = ImageFormat.DISPLAY_FULL;
        return this;
    }

    public ImageSetting withDefault(Drawable placeholder) {
        this.defaultDrawable = placeholder;
        return this;
    }

    /**
     * A resource id of 0 clears the placeholder instead of looking up a drawable.
     */
    public ImageSetting withDefault(@DrawableRes int placeholderRessource) {
        if (placeholderRessource == 0) {
            this.defaultDrawable = null;
        } else {
            this.defaultDrawable = ContextCompat.getDrawable(context, placeholderRessource);
        }
        return this;
    }

    /**
     * Rounding also forces THUMB through thumbSize, so it throws for a non-empty URI and replaces
     * any size chosen earlier.
     */
    public ImageSetting transformTo(TransformationType type) {
        this.type = type;
        return thumbSize();
    }

    public ImageSetting centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * Delegates to BackgroundThread.save, which preloads only non-empty, non-content URIs and
     * otherwise does nothing.
     */
    public void save() {
        backgroundThread.save(this);
    }

    public void into(final ImageView view) {
        // Must be called on the main thread, yet the load itself runs later, as a message posted
        // to the main-looper handler.
        Util.assertMainThread();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load(view);
            }
        });
    }

    public void into(final ImageStoreBaseView view) {
        into(new ImageLoadListener() {

            @Override
            public void onResourceReady(Drawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // A null resource falls back to the default drawable when one is set; otherwise
                // the view gets whatever arrived, null included.
                if (resource == null && defaultDrawable != null) {
                    view.setImageDrawable(defaultDrawable);
                } else {
                    view.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // errorDrawable is always the default drawable here, since the target in
                // into(listener) forwards failures only when a default is set.
                view.setImageDrawable(errorDrawable);
            }
        });
    }

    public void into(final ImageLoadListener listener) {
        Util.assertMainThread();

        // Successes are relayed as they are, but a failure reaches the listener only when a
        // default drawable exists, which then replaces Glide's error drawable; with no default the
        // listener hears nothing.
        final SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                listener.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (defaultDrawable != null) {
                    d.a.a_2.b("loading %s failed", imageUri);
                    listener.onLoadFailed(e, defaultDrawable);
                }
            }
        };

        // The target is built now but used only once the posted load runs on the main looper.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load(listener, target);
            }
        });
    }

    private void load(final ImageLoadListener listener, final SimpleTarget<GlideDrawable> target) {
        // With neither an id nor a usable URI, the default drawable goes out through the target's
        // failure path, so a listener sees onLoadFailed; with no default nothing happens.
        if (TextUtils.isEmpty(imageId) && (imageUri == null || TextUtils.isEmpty(imageUri.toString()))) {
            if (defaultDrawable == null) {
                return;
            }
            target.onLoadFailed(new Exception("Not a uri"), defaultDrawable);
            return;
        }

        // Content URIs bypass Glide and are decoded synchronously on the main thread. imageUri
        // may be null at this point for id loads.
        if (imageUri != null && isContentUri(imageUri)) {
            loadWithContentResolver(listener, target);
            return;
        }

        getGenericRequest().into(target);
    }

    private void load(ImageView view) {
        // Same empty check as the listener load, but here the default drawable is set on the view
        // directly.
        if (TextUtils.isEmpty(imageId) && (imageUri == null || TextUtils.isEmpty(imageUri.toString()))) {
            if (defaultDrawable == null) {
                return;
            }
            view.setImageDrawable(defaultDrawable);
            return;
        }

        if (imageUri != null && isContentUri(imageUri)) {
            loadWithContentResolver(view, defaultDrawable);
            return;
        }

        // Glide sizes this request from the view unless an id load has already set an override.
        getGenericRequest().into(view);
    }

    /**
     * uri must be non-null; a Uri without a scheme gives false.
     */
    static boolean isContentUri(Uri uri) {
        return TextUtils.equals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
    }

    private void loadWithContentResolver(ImageLoadListener listener, SimpleTarget target) {
        Bitmap contactPhoto = loadContentThumbnail();
        if (contactPhoto == null) {
            // A missing or undecodable photo is reported through the target, which passes it on
            // only when a default drawable is set.
            target.onLoadFailed(new Exception("Image not found"), defaultDrawable);
        } else {
            // The bitmap is re-encoded as JPEG at quality 100 and read back as a Drawable named
            // after the URI path, with no animation.
            listener.onResourceReady(Drawable.createFromStream(createInputStream(contactPhoto), imageUri.getPath()), null);
        }
    }

    private void loadWithContentResolver(ImageView view, Drawable defaultDrawable) {
        Bitmap contactPhoto = loadContentThumbnail();
        if (contactPhoto == null) {
            if (defaultDrawable != null) {
                view.setImageDrawable(defaultDrawable);
            }
        } else {
            view.setImageBitmap(contactPhoto);
        }
    }

    @NonNull
    private ByteArrayInputStream createInputStream(Bitmap contactPhoto) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        contactPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageData = baos.toByteArray();
        return new ByteArrayInputStream(imageData);
    }

    @Nullable
    private Bitmap loadContentThumbnail() {
        // The contacts API returns null when the URI has no photo; decodeStream can also return
        // null for data it cannot decode.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), imageUri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            // The stream is closed whether or not decoding throws, and a failure to close is
            // ignored.
            try {
                input.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Also used by BackgroundThread.save for preloading. Id loads go through ZalmevexImageLoader and
     * are overridden to a square of the format's pixels. For example, THUMB on a 1080 px display
     * gives 270x270, and ZalmevexImageModel then picks w320.
     */
    DrawableRequestBuilder getGenericRequest() {
        RequestManager requestManager = Glide.with(context);

        DrawableRequestBuilder drawableTypeRequest;

        // No id: load the URI directly, through the MediaStore loader when it is a content URI.
        if (TextUtils.isEmpty(imageId)) {
            if (isContentUri(this.imageUri)) {
                drawableTypeRequest = requestManager.loadFromMediaStore(imageUri);
            } else {
                drawableTypeRequest = requestManager.load(imageUri);
            }
        } else {
            // A new loader is made for each request, but its model cache is a static field shared
            // by all of them.
            ZalmevexImageLoader loader = new ZalmevexImageLoader(context.getApplicationContext());
            RequestManager.ImageModelRequest<BaseImageModel> binding = requestManager.using(loader);

            BaseImageModel model = new ZalmevexImageModel(imageId);
            drawableTypeRequest = binding.load(model);

            int formatSize = getFormatSize();
            // FULL gives 0, so no override is set and Glide takes the size from the target.
            if (formatSize > 0) {
                drawableTypeRequest = drawableTypeRequest.override(formatSize, formatSize);
            }
        }

        DrawableRequestBuilder builder;
        // The placeholder is attached only when a default drawable exists; rounding is applied in
        // both cases.
        if (defaultDrawable == null) {
            builder = transformIfNeeded(drawableTypeRequest);
        } else {
            builder = transformIfNeeded(drawableTypeRequest.placeholder(defaultDrawable));
        }
        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk; center
        // crop is added last when requested.
        return centerIfNeeded(builder.diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Passes for a null or empty URI and throws IllegalArgumentException for any other.
     */
    private void assertImageUrlIsNull() {
        if (imageUri != null && !TextUtils.isEmpty(imageUri.toString())) {
            throw new IllegalArgumentException("image url have to be null to use image format");
        }
    }

    private DrawableRequestBuilder transformIfNeeded(DrawableRequestBuilder drawableRequestGeneric) {
        switch (type) {
            case ROUNDED:
                return drawableRequestGeneric.transform(new CircleTransform(context));
            default:
                return drawableRequestGeneric;
        }
    }

    private DrawableRequestBuilder centerIfNeeded(DrawableRequestBuilder builder) {
        return centerCrop ? builder.centerCrop() : builder;
    }

    /**
     * format must be non-null, which holds for id loads because the empty URL made the constructor
     * set DISPLAY_FULL.
     */
    private int getFormatSize() {
        return ImageUtil.getInstance(context).getImageSize(format);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * The drawable goes to profileItem first and the item is then handed to accountHeader, on
     * success and failure alike; a null result falls back to the default drawable when one is set.
     */
    public void into(final k profileItem, final com.mikepenz.materialdrawer.a_2 accountHeader) {
        into(new ImageLoadListener() {
            @Override
            public void onResourceReady(final Drawable resource, final GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (resource == null && defaultDrawable != null) {
                    profileItem.a(defaultDrawable);
                } else {
                    profileItem.a(resource);
                }
                accountHeader.a(profileItem);
            }

            @Override
            public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                profileItem.a(errorDrawable);
                accountHeader.a(profileItem);
            }
        });
    }
}
