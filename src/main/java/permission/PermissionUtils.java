package permission;

import android.content.Context;

/** The location permission check under the name the place screens call. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasAnyLocationPermission(Context context) {
        return app.common.AppUtils.hasAnyLocationPermission(context);
    }
}
