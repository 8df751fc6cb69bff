package places

import app.util6.AuthIdProvider
import app.zones.ZoneState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Entering and leaving a place at its border, as the geofence processor decides for each fix: a
 * fix on the border is inside, one just past it changes nothing (leaving needs 30 m more), and
 * only a fix clearly beyond that band counts as leaving.
 */
class PlaceBorderTest {

    private val zoneLongitude = 13.4
    private val zoneLatitude = 52.5
    private val radius = 100

    /** The state of a fix [meters] north of the place's centre, with an accuracy of 10 m. */
    private fun stateAt(meters: Double): ZoneState {
        val degreesPerMeter = 1.0 / AuthIdProvider.haversineDistance(0.0, 0.0, 0.0, 1.0)
        return AuthIdProvider.classifyLocation(10, zoneLongitude, zoneLatitude + meters * degreesPerMeter, zoneLongitude, zoneLatitude, radius)
    }

    @Test
    fun aFixOnTheBorderIsInsideAndLeavingNeedsThirtyMetresMore() {
        assertEquals(ZoneState.IN, stateAt(90.0))
        assertEquals(ZoneState.IN, stateAt(100.0))
        // Between the border and 30 m beyond it a fix neither enters nor leaves.
        assertEquals(ZoneState.UNDEFINED, stateAt(102.0))
        assertEquals(ZoneState.UNDEFINED, stateAt(131.0))
        assertEquals(ZoneState.OUT, stateAt(136.0))
    }
}
