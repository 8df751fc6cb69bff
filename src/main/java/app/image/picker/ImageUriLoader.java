package app.image.picker;

import android.net.Uri;

import com.google.firebase.messaging.i_2;

import functions.ErrorConsumer;

import platform.AppContext;

import singles.MapSingle;

import tasks.ErrorCallable;

public final class ImageUriLoader implements ErrorConsumer {
    public final AppContext context;
    public final boolean allowOwnProvide;
    public final boolean shouldNotify;

    public ImageUriLoader(
            AppContext context,
            boolean allowOwnProvide,
            boolean shouldNotify) {
        this.context = context;
        this.allowOwnProvide = allowOwnProvide;
        this.shouldNotify = shouldNotify;
    }

    /**
     * input must be a Uri, or the cast throws before validation.
     */
    @Override
    public Object apply(Object input) {
        AppContext appContext = context;
        boolean allowOwn = allowOwnProvide;
        Uri uri = (Uri) input;
        // A rejected URI does not throw from apply. It is returned as an error single so the
        // failure travels down the stream.
        try {
            UriValidator.validateSource(appContext, uri, allowOwn);
        } catch (Throwable error) {
            ErrorCallable errorTask = new ErrorCallable(error, 6);
            return new MapSingle(errorTask, 3);
        }
        i_2 task = new i_2(appContext, uri, shouldNotify);
        return new MapSingle(task, 2);
    }
}
