/*
 * Receives activity results and, for a successful camera capture, turns the file the photo was
 * written to into a content Uri through FileProvider. That Uri is emitted on a single-value
 * emitter. If no Uri comes back, an error is emitted instead.
 */
package app.crop;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import dispatch.Dispatcher;

import activity.ActivityContext;

import results.ActivityResult;
import app.lifecycle.LifecycleCallback;

import reactive.SingleEmitter;

import java.io.File;
import android.app.Activity;

public final class CameraResultHandler implements LifecycleCallback {
    public final Dispatcher dispatcher;
    public final File file;
    public final SingleEmitter emitter;

    public CameraResultHandler(Dispatcher dispatcher, File file, SingleEmitter singleEmitter) {
        this.dispatcher = dispatcher;
        this.file = file;
        this.emitter = singleEmitter;
    }

    @Override
    public final void onEvent(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        Dispatcher dispatcher = this.dispatcher;
        // The getClass() call only forces a NullPointerException when no dispatcher was given.
        dispatcher.getClass();
        // Only request 35313 with RESULT_OK is handled. A cancelled capture or another
        // request emits nothing.
        if (activityResult.requestCode == 35313 && activityResult.resultCode == Activity.RESULT_OK) {
            Context context = (ActivityContext) dispatcher.context;
            // The authority is the package name plus ".fileprovider" and must match a provider the
            // app declares. The file must also lie under that provider's configured paths, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".fileprovider", this.file);
            if (uri != null) {
                this.emitter.onSuccess(uri);
            } else {
                this.emitter.onError(new RuntimeException("uri is null"));
            }
        }
    }
}
