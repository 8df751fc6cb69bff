package permissions

import android.content.Context
import app.common.hasAnyLocationPermission as anyLocationPermission
import app.common.hasFullLocationPermission as fullLocationPermission
import app.common.isApproximateLocationOnly as approximateLocationOnly

/** The location permission checks of the app (app.common's), under the name their callers use. */
object PermissionUtils {
    @JvmStatic
    fun hasAnyLocationPermission(context: Context?): Boolean = anyLocationPermission(context)

    @JvmStatic
    fun hasFullLocationPermission(context: Context?): Boolean = fullLocationPermission(context)

    @JvmStatic
    fun isApproximateLocationOnly(context: Context?): Boolean = approximateLocationOnly(context)
}
