/*
 * Collects build facts at construction: the version string "1400", the device SDK level as text,
 * and the debuggable flag. The application id is computed lazily on first access.
 */
package appsetup

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import app.zalmevex.dispatch.LazyValueFactory

class AppInfo(application: Application) {

     val version: String
     val sdkVersion: String
     /** A debuggable build; log trees are planted only outside them. */
     val isDebug: Boolean
     val applicationId =
        lazy(
            LazyValueFactory(15)
        )

    init {
        version = 1400.toString()
        application.packageName
        sdkVersion = Build.VERSION.SDK_INT.toString()
        // True only when the FLAG_DEBUGGABLE bit is set in the manifest flags.
        isDebug = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

}
