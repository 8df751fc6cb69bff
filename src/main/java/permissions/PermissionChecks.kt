package permissions

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import androidx.core.content.ContextCompat
import app.common.hasFullLocationPermission
import app.common.isNotificationEnabled

/** What the location and permission screens check before they go on. */
object PermissionChecks {

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The location permission that tracking needs: fine, and in the background where asked. */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = hasFullLocationPermission(context)

    /**
     * What the app cannot share the location without: the location allowed all the time,
     * notifications, and no battery optimization for the app.
     */
    @JvmStatic
    fun hasCriticalPermissions(context: Context): Boolean {
        val powerManager = context.getSystemService(PowerManager::class.java)
        val unrestricted = powerManager == null || powerManager.isIgnoringBatteryOptimizations(context.packageName)
        return hasLocationPermission(context) && isNotificationEnabled(context) && unrestricted
    }

    /** Setup that still needs the user: the device's location turned off. */
    @JvmStatic
    fun hasPendingSetup(context: Context): Boolean {
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return false
        return !locationManager.isLocationEnabled
    }
}
