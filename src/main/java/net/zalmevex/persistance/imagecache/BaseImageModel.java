/*
 * Contract for a model that builds the image URL for a requested width and height under a base
 * URI.
 */
package net.zalmevex.persistance.imagecache;

import android.net.Uri;
import android.support.annotation.NonNull;

public interface BaseImageModel {
    @NonNull
    Uri generateUrl(int width, int height, Uri baseUri);
}
