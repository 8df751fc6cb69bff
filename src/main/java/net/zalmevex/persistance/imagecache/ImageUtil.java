/*
 * Process-wide singleton that measures the display once, hands out ImageSetting builders that
 * share its main-looper handler and background thread, and maps ImageFormat values to pixel sizes.
 * It also converts any Drawable to a Bitmap.
 */
package net.zalmevex.persistance.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import net.zalmevex.util.display.DisplayUtil;

public class ImageUtil {

    private final Handler uiHandler;
    private final int pxDisplayFull;

    private final int pxDisplayHalf;

    private final int pxDisplayQuater;

    private final Context context;
    private BackgroundThread backgroundThread;

    private ImageUtil(Context context) {
        this.context = context;
        // Sizes come from the display's x value at creation; 1080 gives 1080, 540 and 270 for
        // full, half and quarter.
        pxDisplayFull = DisplayUtil.getDisplaySize(context).x;
        pxDisplayHalf = pxDisplayFull / 2;
        pxDisplayQuater = pxDisplayFull / 4;
        uiHandler = new Handler(Looper.getMainLooper());
        backgroundThread = new BackgroundThread();
    }

    private static ImageUtil INSTANCE;

    public static ImageUtil getInstance(Context context) {
        synchronized (ImageUtil.class) {
            // Creation is synchronized and stores the application context, so the singleton keeps
            // no Activity alive.
            if (INSTANCE == null) {
                INSTANCE = new ImageUtil(context.getApplicationContext());
            }
        }
        // Outside the lock, a background thread that is not alive is swapped for a new one;
        // settings made earlier keep the old reference.
        if (!INSTANCE.backgroundThread.isAlive()) {
            INSTANCE.backgroundThread = new BackgroundThread();
        }
        return INSTANCE;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, which report -1 or 0, are drawn into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public ImageSetting loadWithUrl(String imageUrl) {
        return new ImageSetting(uiHandler, backgroundThread, context, imageUrl, null);
    }

    public ImageSetting loadWithUrl(@NonNull Uri imageUri) {
        return new ImageSetting(uiHandler, backgroundThread, context, imageUri, null);
    }

    public ImageSetting loadWithId(@NonNull String imageId) {
        // The empty URL makes the setting default to DISPLAY_FULL and lets its size methods pass
        // their URI check.
        return new ImageSetting(uiHandler, backgroundThread, context, "", imageId);
    }

    public int getImageSize(final ImageFormat format) {
        int format1 = 0;
        // FULL leaves 0, which ImageSetting treats as no size override; format must be non-null or
        // the switch throws.
        switch (format) {
            case FULL:
                break;
            case DISPLAY_FULL:
                format1 = pxDisplayFull;
                break;
            case DISPLAY_HALF:
                format1 = pxDisplayHalf;
                break;
            case THUMB:
                format1 = pxDisplayQuater;
                break;
        }
        return format1;
    }

    public interface ImageLoadListener {
        void onResourceReady(Drawable resource, GlideAnimation<? super GlideDrawable> glideAnimation);

        void onLoadFailed(Exception e, Drawable errorDrawable);
    }

    public enum TransformationType {
        NO_TRANSFORMATION, ROUNDED
    }

}
