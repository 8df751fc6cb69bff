package helpers;

import java.io.Closeable;

/**
 * Closes a cursor or stream, ignoring a null one and the checked exception of a failed close.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }
}
