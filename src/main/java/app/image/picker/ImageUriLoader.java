/*
 * Turns a picked image Uri into a Single. Validation runs as soon as apply is called, and the
 * optional media-scanner broadcast runs only when the Single is subscribed.
 */
package app.image.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ImageUriLoader implements Function<Object, Object> {
    public final Context context;
    public final boolean allowOwnProvide;
    public final boolean shouldNotify;

    public ImageUriLoader(
            Context context,
            boolean allowOwnProvide,
            boolean shouldNotify) {
        this.context = context;
        this.allowOwnProvide = allowOwnProvide;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public Object apply(Object input) {
        Context appContext = context;
        boolean allowOwn = allowOwnProvide;
        // An input that is not a Uri fails this cast with ClassCastException, which is thrown out
        // of apply rather than wrapped in a Single.
        Uri uri = (Uri) input;
        try {
            UriValidator.validateSource(appContext, uri, allowOwn);
        } catch (Throwable error) {
            // A validation failure is returned as an error Single instead of being thrown, so it
            // reaches the subscriber through the stream.
            return Single.error(error);
        }
        // The accepted picture goes on as it is; a new camera photo is announced to the media
        // scanner first.
        return Single.fromCallable(() -> {
            if (shouldNotify) {
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            return uri;
        });
    }
}
