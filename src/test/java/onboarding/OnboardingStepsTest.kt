/*
 * Checks which onboarding steps PermissionList builds from Remote Config's UNIVERSAL_PAYWALL
 * value, and their order. Because the application is plain, each test registers Firebase's
 * component discovery itself, starts a default FirebaseApp, and deletes it afterwards. The steps
 * helper builds RemoteConfig and waits until the value reads "{}". When a config is given, it sets
 * that config as the defaults and waits for it too. It then reads the steps, so PermissionList
 * always sees the settled value.
 */
package onboarding

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.PermissionList
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.zalmevex.android.persistance.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import steps.PermissionModel.BATTERY
import steps.PermissionModel.DEBRIEF
import steps.PermissionModel.INAPP_REVIEW
import steps.PermissionModel.NOTIFICATIONS
import steps.PermissionModel.SCHEDULE_EXACT_ALARM
import steps.PermissionModel.SOS

/** The steps after sign-up come from Remote Config's permissions, in their fixed order (a plain Application: the test starts Firebase itself). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingStepsTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val discovery = ServiceInfo().apply {
            packageName = app.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                // Firebase finds its components through metadata on this service: each key is
                // "com.google.firebase.components:" plus a registrar class, and each value is the
                // ComponentRegistrar marker.
                listOf(
                    "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
                    "com.google.firebase.abt.component.AbtRegistrar",
                    "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                    "com.google.firebase.FirebaseCommonKtxRegistrar",
                ).forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        }
        // Without this service in the package manager, discovery finds no registrars, and
        // FirebaseRemoteConfig.getInstance has no component to return.
        shadowOf(app.packageManager).addOrUpdateService(discovery)
        // An app left by an earlier test (or started with the process) would hold another context.
        FirebaseApp.getApps(app).forEach { it.delete() }
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build())
    }

    @After
    fun stopFirebase() {
        // Deleting the default app lets the next test's setup initialise a fresh one.
        FirebaseApp.getInstance().delete()
    }

    /** Waits (up to 30 s: a busy machine is slow) until Remote Config holds [value]. */
    private fun awaitUniversalConfig(value: String) {
        // 600 tries of 50 ms give the 30 s limit; once the value matches, later tries only re-read
        // it, and if it never matches the helper returns and the test's assertion fails.
        repeat(600) {
            if (FirebaseRemoteConfig.getInstance().getString(RemoteConfig.UNIVERSAL_PAYWALL) != value) {
                // Idling the main looper lets Firebase's main-thread callbacks finish setting
                // defaults.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
    }

    private fun steps(universalConfig: String?): List<Any> {
        val remoteConfig = RemoteConfig()
        // The app's own defaults go in first ("{}": the built-in permissions); a given config then
        // stands for a fetched one.
        awaitUniversalConfig("{}")
        if (universalConfig != null) {
            // setDefaultsAsync replaces the defaults without waiting, which is why the value is
            // polled before PermissionList reads it.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(RemoteConfig.UNIVERSAL_PAYWALL to universalConfig))
            awaitUniversalConfig(universalConfig)
        }
        return PermissionList(remoteConfig).steps
    }

    @Test
    fun theAppsDefaultsShowNotificationsScheduleAndReviewBetweenWelcomeAndSummary() {
        // With no config, the "{}" defaults give the built-in list of five steps.
        assertEquals(listOf(NOTIFICATIONS, INAPP_REVIEW, SCHEDULE_EXACT_ALARM, BATTERY, DEBRIEF), steps(null))
    }

    @Test
    fun eachOptionalStepFollowsItsFlag() {
        val onlySos = """{"permissions": {"enabled": true, "reviews": false, "notifications": false,
            "famioscreen": true, "location_history": false, "privacyJoinCircle": false}}"""
        // With notifications false, NOTIFICATIONS, SCHEDULE_EXACT_ALARM and BATTERY drop out;
        // INAPP_REVIEW stays even though reviews is false, and famioscreen true adds SOS before
        // DEBRIEF.
        assertEquals(listOf(INAPP_REVIEW, SOS, DEBRIEF), steps(onlySos))

        val all = """{"permissions": {"enabled": true, "reviews": true, "notifications": true,
            "famioscreen": true, "location_history": true, "privacyJoinCircle": false}}"""
        // With every flag true except privacyJoinCircle, the five built-in steps stay in their
        // order, and SOS sits just before DEBRIEF.
        assertEquals(listOf(NOTIFICATIONS, INAPP_REVIEW, SCHEDULE_EXACT_ALARM, BATTERY, SOS, DEBRIEF), steps(all))
    }
}
