package appsetup

import android.app.Application
import android.os.Build
import app.zalmevex.dispatch.LazyValueFactory

class AppInfo(application: Application) {

     val version: String
     val sdkVersion: String
     /**
      * Computed on first access, not during construction.
      */
     val applicationId =
        lazy(
            LazyValueFactory(15)
        )

    init {
        // The version is fixed at "1400", whatever the installed package.
        version = 1400.toString()
        application.packageName
        sdkVersion = Build.VERSION.SDK_INT.toString()
    }

}
