package T7;

import android.content.Context;

import permissions.PermissionUtils;

/** A helper class of R8's naming: F(context) tells whether any location permission is held. */
public final class v0_2 {
    private v0_2() {
    }

    public static boolean F(Context context) {
        return PermissionUtils.hasAnyLocationPermission(context);
    }
}
