/*
 * Drives the location repository's zone-state update with two GPS fixes at the same spot that
 * differ only in accuracy, and reads the new-preferences provider's quality flag after each. A
 * signed-up user comes first, and the two calls must run in this order, since the second checks
 * that the flag raised by the first is cleared.
 */
package places

import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/** The geofence processor's location-quality alert: a fix of 200 m accuracy or worse raises it, a better one clears it. */
@RunWith(RobolectricTestRunner::class)
class LocationQualityTest : BackendTest() {

    @Test
    fun aFixOf200MetresOrWorseRaisesTheAlertAndABetterOneClearsIt() {
        signUp("Ann")
        val processor = app.appComponent.getLocationRepository()
        val preferences = app.appComponent.preferencesNewProvider.get()
        fun fix(accuracy: Float) = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5
            longitude = 13.4
            this.accuracy = accuracy
            time = System.currentTimeMillis()
        }
        processor.updateZoneStates("test", fix(200f), null)
        assertTrue(preferences.hasLocationQualityAlert())
        // This fix is 0.1 m better than the 200 m of the first one, so the limit itself still
        // counts as poor.
        processor.updateZoneStates("test", fix(199.9f), null)
        assertFalse(preferences.hasLocationQualityAlert())
    }
}
