/*
 * Checks whether fine location permission is granted, using the context given at construction.
 */
package net.zalmevex.android.feature.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the app holds the location permission. */
public final class VerificationSessionManager {
    private final Context context;

    public VerificationSessionManager(Context context) {
        this.context = context;
    }

    /**
     * Only ACCESS_FINE_LOCATION counts, so a coarse-only grant gives false; nothing is asked of
     * the user.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
