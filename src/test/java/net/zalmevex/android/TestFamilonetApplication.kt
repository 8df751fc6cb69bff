package net.zalmevex.android

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.shadows.ShadowContentResolver

/**
 * The app under Robolectric (which uses this class for the manifest's FamilonetApplication). Android
 * creates the manifest's ContentProviders after attaching the Application and before its onCreate;
 * the libraries start there (Firebase, the Facebook SDK, WorkManager through androidx.startup).
 * Robolectric creates none, so this does, as Android does: highest initOrder first, each attached
 * to the Application.
 */
class TestFamilonetApplication : FamilonetApplication() {

    /** On a device the providers already see the Application here; Robolectric hands it out only later. */
    override fun getApplicationContext(): Context = this

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers.orEmpty()
        for (info in providers.sortedByDescending { it.initOrder }) {
            // ML Kit's context is a static that Robolectric keeps from an earlier test (a device starts a new
            // process), and its init provider refuses a second start.
            if (info.name == MlKitInitProvider::class.java.name && runCatching { MlKitContext.getInstance() }.isSuccess) continue
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(this, info)
            ShadowContentResolver.registerProviderInternal(info.authority, provider)
        }
    }
}
