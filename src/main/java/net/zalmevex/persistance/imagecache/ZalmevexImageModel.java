/*
 * Image model that maps an image id and requested width to a URL of the form
 * base/image/<id>/<size>/, where size is a listed width or original.
 */
package net.zalmevex.persistance.imagecache;

import android.net.Uri;
import android.support.annotation.NonNull;

public class ZalmevexImageModel implements BaseImageModel {

    private static final String W_PREFIX = "w";
    private static final int[] AVAILABLE_IMAGE_FORMATS = new int[]{0, 80, 160, 240, 320, 384, 480, 512, 600, 640, 768,
            960, 1024, 1280, 1536, 1920, 2048};
    private static final String FULL_RESOLUTION = "original";

    private final String modelId;

    public ZalmevexImageModel(@NonNull String imageId) {
        this.modelId = imageId;
    }

    @NonNull
    @Override
    public Uri generateUrl(int width, int height, Uri baseUri) {
        int maxSize = getBestMatching(width);
        String size = maxSize == 0 ? FULL_RESOLUTION : (W_PREFIX + maxSize);
        return baseUri.buildUpon().appendPath("image").appendPath(modelId).appendEncodedPath(size + "/").build();
    }

    private int getBestMatching(int width) {
        // Returns the first listed size at least as large as width, or the last one if none is:
        // 270 gives 320, 3000 gives 2048, and 0 or less gives 0, which means original.
        int imageSize = AVAILABLE_IMAGE_FORMATS[0]; // DEFAULT IMAGE SIZE is 0, which means original;
        for (int size : AVAILABLE_IMAGE_FORMATS) {
            imageSize = size;
            if (size >= width) {
                break;
            }
        }
        return imageSize;
    }

}
