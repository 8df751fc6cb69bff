/*
 * Watches the frames passed to a detector and warns when frames with format -1 arrive rapidly, at
 * most once every five seconds. It keeps the timestamps of the last five such frames in a queue,
 * plus the time of the last warning.
 */
package vision.detect;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.M;
import com.google.android.gms.common.internal.n_2;

import imaging.InputFrame;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class StreamingFrameChecker
{
    public static final n_2 LOGGER = new n_2("StreamingFormatChecker", "");

    public final LinkedList timestamps = new LinkedList();
    public long lastWarningTime = -1L;

    public final void checkFrame(InputFrame frame) {
        // Only frames with format -1 are counted; any other format leaves the history unchanged.
        if (frame.format != -1) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        timestamps.add(Long.valueOf(currentTime));
        if (timestamps.size() > 5) {
            timestamps.removeFirst();
        }

        // Five counted frames within five seconds trigger a warning, e.g. timestamps 0, 1000,
        // 2000, 3000 and 4000 span 4000 ms, which is under 5000.
        if (timestamps.size() == 5) {
            Long start = (Long)timestamps.peekFirst();
            M.i(start);
            if (currentTime - start.longValue() < 5000L) {
                // -1 means no warning has been logged yet; otherwise warnings stay at least 5000
                // ms apart.
                if ((lastWarningTime == -1L) ||
                        (currentTime - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L))) {
                    lastWarningTime = currentTime;
                    n_2 logger = LOGGER;
                    if (Log.isLoggable(logger.a, Log.WARN)) {
                        Log.w("StreamingFormatChecker", logger.b("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
                    }
                }
            }
        }
    }
}
