/*
 * Shared Callable handed to the model loader as the preload work; its call reads the logger and
 * returns null.
 */
package vision.detect;

import com.google.android.gms.common.internal.n_2;

import java.util.concurrent.Callable;

public final class PreloadTask
        implements Callable {

    public static final PreloadTask INSTANCE = new PreloadTask();

    @Override
    public final Object call() {
        n_2 logger = VisionDetectorBase.LOGGER;
        return null;
    }
}
