package util

import android.content.Context
import permissions.PermissionChecks

/** The app's static helpers under the name their callers import (the permission screen's checks). */
object AppUtils {

    @JvmStatic
    fun hasCriticalPermissions(context: Context): Boolean = PermissionChecks.hasCriticalPermissions(context)

    @JvmStatic
    fun hasPendingSetup(context: Context): Boolean = PermissionChecks.hasPendingSetup(context)
}
