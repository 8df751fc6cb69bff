package appupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

/**
 * Play's in-app update manager (com.google.android.play:app-update). Where the Play Store is
 * missing (as under Robolectric) its update service can't be reached: the library's own
 * FakeAppUpdateManager stands in for it, one per application, reporting no update until a test
 * sets one.
 */
object UpdateManagerFactory {
    private var standIn: Pair<Context, FakeAppUpdateManager>? = null

    fun create(context: Context): AppUpdateManager {
        if (runCatching { context.packageManager.getApplicationInfo("com.android.vending", 0) }.isSuccess) {
            return AppUpdateManagerFactory.create(context)
        }
        val app = context.applicationContext
        if (standIn?.first !== app) standIn = app to FakeAppUpdateManager(app)
        return standIn!!.second
    }
}
