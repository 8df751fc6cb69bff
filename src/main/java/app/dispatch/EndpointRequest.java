package app.dispatch;

import android.app.Activity;
import android.net.Uri;

import java.util.concurrent.Callable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.image.choose.IImageChooser;

/**
 * The picture singles' source (R8-merged callable, kind 8): the picture the user takes with the
 * camera or picks, through the Application's image chooser (the camera offered unless galleryOnly),
 * started on the main thread; call() waits for it.
 */
public final class EndpointRequest implements Callable<Uri> {
    public final int kind;
    public final Activity endpoint;
    public final boolean galleryOnly;

    public EndpointRequest(int kind, Activity endpoint, boolean galleryOnly) {
        this.kind = kind;
        this.endpoint = endpoint;
        this.galleryOnly = galleryOnly;
    }

    @Override
    public Uri call() {
        if (kind != 8) {
            throw new IllegalArgumentException("kind " + kind);
        }
        IImageChooser chooser = (IImageChooser) endpoint.getApplicationContext()
                .getSystemService(FamilonetApplication.SYSTEM_SERVICE_FEATURE_IMAGE_CHOOSER);
        return chooser.chooseImage(endpoint, !galleryOnly).subscribeOn(AndroidSchedulers.mainThread()).blockingGet();
    }
}
