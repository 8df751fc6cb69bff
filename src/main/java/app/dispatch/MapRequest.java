package app.dispatch;

import android.app.Activity;
import android.net.Uri;

import java.util.concurrent.Callable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.image.choose.IImageChooser;

/**
 * The picture streams' source (R8-merged callable, kind 26): the picture the user picks from the
 * gallery through the Application's image chooser, started on the main thread; call() waits for it.
 */
public final class MapRequest implements Callable<Uri> {
    public final Activity endpoint;
    public final int kind;

    public MapRequest(Activity endpoint, int kind) {
        this.endpoint = endpoint;
        this.kind = kind;
    }

    @Override
    public Uri call() {
        if (kind != 26) {
            throw new IllegalArgumentException("kind " + kind);
        }
        IImageChooser chooser = (IImageChooser) endpoint.getApplicationContext()
                .getSystemService(FamilonetApplication.SYSTEM_SERVICE_FEATURE_IMAGE_CHOOSER);
        return chooser.chooseImage(endpoint, false).subscribeOn(AndroidSchedulers.mainThread()).blockingGet();
    }
}
