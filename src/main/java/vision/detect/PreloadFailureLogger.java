/*
 * Failure listener for the model preload task. It logs the exception at error level under the
 * MobileVisionBase tag, but only when the shared logger's tag allows error logging.
 */
package vision.detect;

import android.util.Log;

import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.tasks.OnFailureListener;

public final class PreloadFailureLogger
        implements OnFailureListener {

    public static final PreloadFailureLogger INSTANCE = new PreloadFailureLogger();

    @Override
    public final void onFailure(Exception it) {
        n_2 logger = VisionDetectorBase.LOGGER;
        if (Log.isLoggable(logger.a, Log.ERROR)) {
            Log.e("MobileVisionBase", logger.b("Error preloading model resource"), it);
        }
    }
}
