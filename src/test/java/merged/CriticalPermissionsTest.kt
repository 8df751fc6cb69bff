/*
 * A signed-up user holds fine, coarse and background location, the app ignores battery
 * optimisation, and location services are on. Under these conditions LocationPermissionActivity
 * must finish on its own with RESULT_OK.
 */
package merged

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.location.LocationManager
import android.os.PowerManager
import net.zalmevex.android.feature.permissions.LocationPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The permission screen's check (AppUtils.hasCriticalPermissions, hasPendingSetup): with all held and nothing pending it closes. */
@RunWith(RobolectricTestRunner::class)
class CriticalPermissionsTest : BackendTest() {

    @Test
    fun withEveryPermissionAndTheLocationOnTheScreenClosesGranted() {
        signUp("Ann")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)

        val screen = Robolectric.buildActivity(LocationPermissionActivity::class.java).setup().get()

        // The screen may finish after setup returns, so the main looper runs until isFinishing
        // turns true.
        awaitMainLooper { screen.isFinishing }
        // RESULT_OK is the result the screen's caller receives when nothing is left to grant.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
