/*
 * Runs each action of DebugActivity against the backend held by BackendTest. It checks the effect
 * on the device, on the backend state or in the started activities and notifications. debugScreen
 * signs up a user before building the screen, and click taps a view and idles the main looper.
 * shownModel and toast wait for the dialog or toast an action produces. Location-driven actions
 * get their fix from deviceFix once a GPS listener is registered. Tests that replace shared state
 * (feature flags, WorkManager) put it back in finally blocks.
 */
package debug

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.app.NotificationManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.support.CommonUtils
import com.google.android.gms.iid.RegistrationServiceStandIn
import featureflag.FeatureFlagsCache
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.DebugActivity
import net.zalmevex.android.devs.debug.LogsActivity
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.feature.permissions.LocationPermissionActivity
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.partnersection.PartnerSectionActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.fakes.RoboMenuItem
import standin.double
import standin.obj
import standin.str
import testing.BackendTest
import java.util.concurrent.Executors

/**
 * The debug screen: it shows the app's models, forces refreshes and new tokens against the
 * backend stand-in, runs the geofence processor and the heartbeat on the device's fix, shares the
 * JWT, opens the app's details and the test screens of its menu (the log viewer among them),
 * posts the battery alert and simulates an alert push.
 */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest : BackendTest() {

    /**
     * Signs up first, so the screen opens on a signed-in account.
     */
    private fun debugScreen(): DebugActivity {
        signUp("Ann")
        return Robolectric.buildActivity(DebugActivity::class.java).setup().get()
    }

    /** A tap; ButterKnife's debouncing takes taps again once the main looper has run. */
    private fun click(screen: DebugActivity, id: Int) {
        screen.findViewById<View>(id).performClick()
        // Idling also runs whatever work the tap posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shownModel(): String {
        // await keeps polling while the cast gives null and returns the dialog once one is shown;
        // its message view holds the model's text.
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /**
     * Polls for the newest toast whose text starts with the prefix and returns the whole text, so
     * callers can assert on it in full, such as "Settings: done".
     */
    private fun toast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith(text) } }

    @Test
    fun showsTheUserModel() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugUserModel)
        assertTrue(shownModel().contains("Ann"))
    }

    @Test
    fun buildsUploadsAndShowsTheConsistencyModel() {
        val screen = debugScreen()
        createCircle("Family")
        syncAccount(app.dataStore.userId)
        // The consistencies are cleared after the sync, so the entry awaited below can only come
        // from the button's upload.
        backend.state.consistencies.clear()
        click(screen, R.id.activityDebugConsistencyModel)
        awaitMainLooper { backend.state.consistencies.containsKey(app.dataStore.userId) }
        // The dialog must show a built model, not the text "null".
        assertNotEquals("null", shownModel())
    }

    @Test
    fun refreshesTheFeatureFlagsFromTheBackend() {
        val screen = debugScreen()
        val flags = backend.state.featureFlags
        // Adds a flags object with limit_alert set to 2 to the backend's answer. The old value is
        // restored in finally, so later tests see the original flags.
        backend.state.featureFlags = JsonObject(flags + ("flags" to JsonObject(mapOf("limit_alert" to JsonPrimitive(2)))))
        try {
            click(screen, R.id.activityDebugRefreshFeatureFlags)
            // The device's flag cache is polled until limitAlert is 2, which shows the refresh
            // fetched and stored the new flags.
            val store = CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache
            await { store.getCachedFlags().flags.limitAlert.takeIf { it == 2 } }
        } finally {
            backend.state.featureFlags = flags
        }

        click(screen, R.id.activityDebugFeatureFlags)
        // The shown text is the assertion's message, so a failure prints what the dialog
        // displayed.
        assertTrue(shownModel(), shownModel().contains("limitAlert=2"))
    }

    @Test
    fun refreshesTheAuthToken() {
        val screen = debugScreen()
        // The token is read before the refresh; afterwards the stored token must differ from it.
        val before = FamilonetPreferences.getAuthToken(app)
        click(screen, R.id.activityDebugRefreshAuthToken)
        assertEquals("New JWT", toast("New JWT"))
        assertNotEquals(before, FamilonetPreferences.getAuthToken(app))
    }

    @Test
    fun uploadsAndShowsTheSettings() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugRefreshSettingsModel)
        assertEquals("Settings: done", toast("Settings"))
        // The device keeps the backend's answer: the settings model shows it.
        click(screen, R.id.activityDebugSettingsModel)
        assertTrue(shownModel(), shownModel().contains("os=android"))
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheBackend() {
        val screen = debugScreen()
        // The user's settings map on the backend, whose gcm field holds the push token registered
        // for the device.
        val settings = backend.state.settings.getValue(app.dataStore.userId)
        // Google Play services, with its push registration service
        val playServices = RegistrationServiceStandIn()
        // The installed package and the REGISTER intent bound to playServices' binder make Play
        // services' push registration answer through playServices.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms"; versionCode = 12_000_000 })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "Registration"), playServices.binder)

        click(screen, R.id.activityDebugRefreshPushToken)
        assertEquals("Push token: done", toast("Push token"))
        // After the first refresh, the backend's gcm setting holds the binder's token.
        val first = settings.str("gcm")
        assertEquals(playServices.token, first)

        // A second refresh must register a different token; the setting changes and again equals
        // the binder's current token.
        click(screen, R.id.activityDebugRefreshPushToken)
        awaitMainLooper { settings.str("gcm") != first }
        assertEquals(playServices.token, settings.str("gcm"))
    }

    /** The device hands the location request waiting for it a fix. */
    private fun deviceFix(accuracy: Float = 10f) {
        // A fix can only be delivered once something listens for GPS updates, so the listener list
        // is polled first.
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        awaitMainLooper { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        // The fix carries the current time, and its latitude of 48.13 is what the heartbeat test
        // reads back from the backend.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.13
            longitude = 11.58
            this.accuracy = accuracy
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun theInitialAccountRefreshFetchesTheCirclesNewMember() {
        // Bob is added after the sync, so only the refresh started by the button can bring him
        // into the device's data.
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(userId)
        val bobId = addMember(circleId, "Bob")
        val screen = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        click(screen, R.id.activityDebugStartRefreshAccountServiceInitially)
        awaitMainLooper { app.dataStore.getUsers(circleId).any { it.id == bobId } }
    }

    @Test
    fun theGeofenceProcessorRunsOnTheDevicesFix() {
        val screen = debugScreen()
        locate()
        click(screen, R.id.activityDebugGeofencingProcessor)
        // A fix of 250 m is too coarse for the places: the processor raises the location quality alert.
        deviceFix(accuracy = 250f)
        assertEquals("Geofencing: done", toast("Geofencing"))
        // The coarse fix must leave the location quality alert set in the app's preferences.
        assertTrue(app.appComponent.preferencesNewProvider.get().hasLocationQualityAlert())
    }

    @Test
    fun theHeartbeatUploadsTheDevicesFix() {
        val screen = debugScreen()
        val userId = app.dataStore.currentUser.id
        createCircle("Family")
        locate()
        // Robolectric runs no work of the app's WorkManager; the test one runs the enqueued work at
        // once, on a worker thread as a device does.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // The finally block clears the test WorkManager again, so later tests do not inherit its
        // executor.
        try {
            click(screen, R.id.activityDebugRunHeartbeat)
            deviceFix()
            // Polls until the backend holds a tracking for the user and returns that upload.
            val uploaded = await { backend.state.trackings[userId] }
            // The uploaded latitude must match the 48.13 of deviceFix, within 1e-9.
            assertEquals(48.13, JsonObject(uploaded).double("lat")!!, 1e-9)
        } finally {
            WorkManagerImpl.setDelegate(null)
        }
    }

    @Test
    fun sharesTheJwt() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugShareJwt)
        // Sharing goes through a chooser, and the JWT is the EXTRA_TEXT of the send intent wrapped
        // in EXTRA_INTENT.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(FamilonetPreferences.getAuthToken(app), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun opensTheAppDetailsAndTheTestScreens() {
        val screen = debugScreen()
        click(screen, R.id.activity_debug_android_app_details)
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The settings screen is aimed at this app through a package: URI.
        assertEquals("package:${app.packageName}", details.data.toString())

        // Each test screen of the menu opens.
        mapOf(R.id.debug_launch_paywall_activity to PaywallNewActivity::class.java, R.id.debug_action_anonymous_login to AnonymousRegistrationOverlayActivity::class.java,
            R.id.debug_partner_section_onboarding to PartnerSectionActivity::class.java, R.id.debug_launch_permission_activity to LocationPermissionActivity::class.java,
            R.id.debug_launch_idle_activity to IdleModeActivity::class.java, R.id.debug_launch_vendor_battery_optimizations to VendorBatteryOptimizationActivity::class.java,
            R.id.debug_menu_option to LogsActivity::class.java,
        ).forEach { (item, opens) ->
            screen.onOptionsItemSelected(RoboMenuItem(item))
            // Each menu item must start its mapped activity, checked by class name.
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(opens.name, started.component!!.className)
            // The permission screen is only started: built here, its find-me pages keep the main looper busy for minutes.
            if (opens != LocationPermissionActivity::class.java) {
                val opened = Robolectric.buildActivity(opens, started).setup()
                // A screen that finishes itself during setup fails here, with its class name as
                // the message.
                assertFalse(opens.name, opened.get().isFinishing)
                // Closed again: their Compose animations would go on asking for frames in later tests.
                opened.pause().stop().destroy()
            }
        }

        // The battery alert (the device's state is kept for a user in a circle): its notification opens the idle-mode screen.
        createCircle("Family")
        screen.onOptionsItemSelected(RoboMenuItem(R.id.debug_send_show_battery_optimization_alert))
        // The alert is read back from the notification manager by its id, and its content intent
        // must target the idle-mode screen.
        val alert = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(5421)
        assertEquals(IdleModeActivity::class.java.name, shadowOf(alert.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun thePushSimulatorsAlertRefreshesTheCircleWithTheMembersAlert() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        syncAccount(userId)
        // Bob's alert event is added before the screen opens, so the refresh the push triggers can
        // report it.
        backend.state.addEvent(circleId, bobId, 9, "alert", obj("_id" to "a1", "creator" to bobId, "type" to "alert", "lat" to 52.5,
            "long" to 13.4, "accuracy" to 10, "created" to System.currentTimeMillis(), "circles" to listOf(circleId)))
        val screen = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        // The simulator's push is picked up below as a started service with the MESSAGING_EVENT
        // action.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.debug_push_send_alert))
        // FCM hands the push to the app's messaging service, as one from the backend.
        val push = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "com.google.firebase.MESSAGING_EVENT" }
        // Building the messaging service and starting it with that intent delivers the push to the
        // app's handler.
        Robolectric.buildService(ZalmevexFirebaseService::class.java, push).create().startCommand(0, 1)
        // Passes once an ACCOUNT_REFRESHED broadcast names Bob's id in its alert extra.
        awaitMainLooper { shadowOf(app).broadcastIntents.any { it.action == "net.zalmevex.android.ACCOUNT_REFRESHED" && it.getStringExtra("alert") == bobId } }
    }
}
