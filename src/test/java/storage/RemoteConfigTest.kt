/*
 * Checks RemoteConfig's fallback: with Firebase started on made-up options and no fetch
 * succeeding, a fetch still completes and each getter returns the app's default. startFirebase
 * must run first, because it registers the component registrars Firebase discovers and initializes
 * the default FirebaseApp.
 */
package storage

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.IpLocationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /** Firebase's component list, as the merged manifest of its libraries declares it. */
    private fun startFirebase(app: Application) {
        // Firebase finds its components as meta-data entries on this service's info; each key
        // names a registrar class and each value is the ComponentRegistrar marker.
        val discovery = ServiceInfo().apply {
            packageName = app.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf(
                    "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
                    "com.google.firebase.abt.component.AbtRegistrar",
                    "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                    "com.google.firebase.FirebaseCommonKtxRegistrar"
                ).forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        }
        // Robolectric's package manager can answer Firebase's lookup of this service only after it
        // is added here.
        shadowOf(app.packageManager).addOrUpdateService(discovery)
        // The app's start may have initialized it already (FirebaseInitProvider on a device).
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build())
    }

    @Test
    fun whenNothingCanBeFetchedTheAppsDefaultsAreRead() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startFirebase(app)
        val config = RemoteConfig()
        var completed = false
        config.fetch(object : RemoteConfig.RemoteConfigCompleteListener {
            override fun onComplete() { completed = true }
        })
        // Waits at most 50 rounds of 100 ms, about 5 s, running the main looper each round, and
        // stops early once the listener has run.
        repeat(50) { if (!completed) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }

        // Without a successful fetch the listener must still be called; otherwise none of the
        // defaults below would be checked.
        assertTrue(completed)
        assertEquals(IpLocationProvider.IP2LOCATION, config.ipLocationProvider())
        assertTrue(config.showSignupAndEmailScreen())
        assertFalse(config.adsConfig().paywallInterstitial.enable)
        assertEquals(emptyList<String>(), config.paywallBenefits()!!.benefits)
        assertFalse(config.nonPayersPaywall()!!.isActive())
    }
}
