package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The app's location permission state: coarse, fine and in the background. */
object LocationPermissions {

    private fun granted(context: Context?, permission: String) =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasAnyLocationPermission(context: Context?): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Precise location, also in the background. */
    @JvmStatic
    fun hasFullLocationPermission(context: Context?): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))

    /** Only the approximate location is granted. */
    @JvmStatic
    fun isApproximateLocationOnly(context: Context?): Boolean =
        granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) && !granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Whether the location permission still has to be asked for. */
    @JvmStatic
    fun showLocationPermissionDialog(activity: Activity): Boolean = !hasFullLocationPermission(activity)
}
