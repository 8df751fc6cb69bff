package adservices

import android.os.Build
import android.os.ext.SdkExtensions

/** The device's AdServices extension version (0 where there are no SDK extensions). */
object AdServicesVersion {
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0
}

/** The device's extension version of Android 12 (S). */
object ExtServicesVersion {
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) else 0
}
