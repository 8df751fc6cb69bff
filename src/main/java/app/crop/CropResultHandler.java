/*
 * Receives activity results for an image pick-and-crop flow and completes a single-value emitter.
 * The mode given at construction decides which result is handled: mode 0 takes a picked image Uri
 * from request 12343, and any other mode takes UCrop's output from request 69. Each path emits
 * success, emits an error or emits nothing. Results for other request codes are ignored.
 */
package app.crop;

import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import results.ActivityResult;
import app.lifecycle.LifecycleCallback;

import reactive.SingleEmitter;

import resource.Resource;

import cleanup.Closer;
import android.app.Activity;

public final class CropResultHandler implements LifecycleCallback {
    public final int mode;
    public final SingleEmitter emitter;

    public CropResultHandler(SingleEmitter singleEmitter, int mode) {
        this.mode = mode;
        this.emitter = singleEmitter;
    }

    @Override
    public final void onEvent(Object obj) {
        Uri uri;
        switch (this.mode) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                // Only request 12343 with RESULT_OK is handled. A cancelled pick emits
                // nothing and leaves the emitter pending.
                if (activityResult.requestCode == 12343 && activityResult.resultCode == Activity.RESULT_OK) {
                    Intent intent = activityResult.data;
                    // A null intent and an intent without data both become a null Uri, which is
                    // then reported as an error instead of failing with an exception.
                    if (intent == null || intent.getData() == null) {
                        uri = null;
                    } else {
                        uri = activityResult.data.getData();
                    }
                    if (uri != null) {
                        this.emitter.onSuccess(uri);
                        return;
                    } else {
                        this.emitter.onError(new RuntimeException("uri is null"));
                        return;
                    }
                } else {
                    return;
                }
            default:
                ActivityResult activityResult2 = (ActivityResult) obj;
                // Unlike mode 0, this path first checks Closer.isClosed on the emitter's current
                // resource and does nothing when that check reports it closed.
                if (!Closer.isClosed((Resource) this.emitter.get()) && activityResult2.requestCode == 69) {
                    int i = activityResult2.resultCode;
                    // -1 equals Activity.RESULT_OK, and UCrop.getOutput reads the cropped image
                    // Uri from the result intent.
                    if (i == -1) {
                        Uri output = UCrop.getOutput(activityResult2.data);
                        if (output != null) {
                            this.emitter.onSuccess(output);
                            return;
                        } else {
                            this.emitter.onError(new RuntimeException("UCrop output uri is null"));
                            return;
                        }
                    } else if (i == 96) {
                        Throwable error = UCrop.getError(activityResult2.data);
                        if (error == null) {
                            error = new RuntimeException("UCrop failed");
                        }
                        this.emitter.onError(error);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
