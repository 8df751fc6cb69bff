/*
 * Checks the app.common permission helpers against permissions granted on Robolectric's shadow
 * application. With nothing granted, all three location checks are false. Coarse alone counts as
 * some access and as approximate-only. Fine plus background counts as full and not approximate.
 * isNotificationEnabled turns false once a channel with IMPORTANCE_NONE exists, and it is false
 * for a null context.
 */
package merged

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.common.hasAnyLocationPermission
import app.common.hasFullLocationPermission
import app.common.isApproximateLocationOnly
import app.common.isNotificationEnabled
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionChecksTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun noLocationPermissionMeansNoLocation() {
        assertFalse(hasAnyLocationPermission(app))
        assertFalse(hasFullLocationPermission(app))
        // With no permission at all, access is not reported as approximate either.
        assertFalse(isApproximateLocationOnly(app))
    }

    @Test
    fun approximateLocationCountsAsSomeButNotFullAccess() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(hasAnyLocationPermission(app))
        assertTrue(isApproximateLocationOnly(app))
        // Without the background permission the access is not full.
        assertFalse(hasFullLocationPermission(app))
    }

    @Test
    fun preciseLocationInTheBackgroundIsFullAccess() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertTrue(hasFullLocationPermission(app))
        // Fine location rules out approximate-only even though coarse was not granted here.
        assertFalse(isApproximateLocationOnly(app))
    }

    @Test
    fun aMutedChannelTurnsNotificationsOff() {
        // A fresh app with no channels counts as having notifications on.
        assertTrue(isNotificationEnabled(app))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // Creating this one muted channel is enough to turn the result false.
        manager.createNotificationChannel(NotificationChannel("muted", "Muted", NotificationManager.IMPORTANCE_NONE))
        assertFalse(isNotificationEnabled(app))
        // A null context gives false instead of throwing.
        assertFalse(isNotificationEnabled(null))
    }
}
