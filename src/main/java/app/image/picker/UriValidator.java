/*
 * Checks a source Uri rule by rule and throws at the first one it breaks: a null Uri, a scheme
 * other than content, a missing authority, the app's own file provider when that is not allowed,
 * or a MIME type that does not start with "image/". createLoader wires this check into an
 * ImageUriLoader that never allows the own provider.
 */
package app.image.picker;

import android.content.ContentResolver;
import android.net.Uri;

import util.CollectionHashing;

import android.content.Context;

public final class UriValidator implements LoaderFactory {
    public static void validateSource(Context context, Uri sourceUri, boolean allowOwnProvide) {
        if (sourceUri == null) {
            throw new NullPointerException("Source URI is null");
        }
        String scheme = sourceUri.getScheme();
        // The comparison is exact and case-sensitive, and a null scheme also fails.
        if (!"content".equals(scheme)) {
            throw new SecurityException(
                    CollectionHashing.concat("Only content:// image URIs are allowed. Scheme: ", scheme));
        }
        String authority = sourceUri.getAuthority();
        if (authority == null || authority.length() == 0) {
            throw new SecurityException("URI authority is missing");
        }
        // For the package a.b, the rejected authority is a.b.fileprovider.
        String ownAuthority = context.getPackageName() + ".fileprovider";
        if (!allowOwnProvide && ownAuthority.equals(authority)) {
            throw new SecurityException("Own FileProvider URI is not allowed: " + authority);
        }
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(sourceUri);
        // For example, image/png passes, while video/mp4 or a null type from the resolver is
        // rejected.
        if (mimeType == null || !mimeType.startsWith("image/")) {
            throw new SecurityException(
                    CollectionHashing.concat("Only image content is allowed. MIME type: ", mimeType));
        }
    }

    public ImageUriLoader createLoader(Context context, boolean shouldNotify) {
        return new ImageUriLoader(context, false, shouldNotify);
    }
}
