/*
 * Checks place search against the platform Geocoder under Robolectric. The shadow Geocoder is
 * loaded with two addresses of the same name, one in Hamburg and one in Berlin. The service is
 * then asked for suggestions inside a bounds around Berlin, and the first suggestion is fetched
 * for its position. Both calls share the service's session token: the search leaves it set and the
 * fetch clears it, so the fetch has to come after a search.
 */
package places

import android.app.Application
import android.location.Address
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.net.GeocoderPlacesClient
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The create-place screen's place search: suggestions for a typed query, then the chosen place's position. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaceSearchTest {

    /**
     * Builds a platform Address whose feature name, single address line "name, city" and
     * coordinates are the values later compared with the suggestions' address text and with the
     * fetched place's title and position.
     */
    private fun address(name: String, city: String, latitude: Double, longitude: Double) = Address(Locale.GERMANY).apply {
        featureName = name
        setAddressLine(0, "$name, $city")
        this.latitude = latitude
        this.longitude = longitude
    }

    private fun <T> result(task: Task<T>): T {
        // The tasks complete through posts to the main looper, so the looper is drained first;
        // reading result from a task that has not finished throws.
        shadowOf(Looper.getMainLooper()).idle()
        return task.result
    }

    @Test
    fun aQuerysSuggestionsNearTheMapComeFirstAndTheChosenOneGivesItsPosition() {
        val service = PlacesService(ApplicationProvider.getApplicationContext())
        // The Places SDK is not initialized here (no API key), so the Geocoder answers.
        shadowOf((service.client as GeocoderPlacesClient).geocoder).setFromLocation(listOf(
            address("Alexanderplatz", "Hamburg", 53.55, 10.0),
            address("Alexanderplatz", "Berlin", 52.5219, 13.4132)))
        val aroundBerlin = LatLngBounds(LatLng(52.47, 13.36), LatLng(52.57, 13.46))

        val suggestions = result(service.findSuggestions("Alexanderplatz", aroundBerlin))

        // The geocoder lists Hamburg first, but Berlin is expected first because only it lies
        // inside aroundBerlin: 52.5219 is within 52.47..52.57 and 13.4132 is within 13.36..13.46,
        // while Hamburg at 53.55, 10.0 is outside both ranges.
        assertEquals(listOf("Alexanderplatz, Berlin", "Alexanderplatz, Hamburg"), suggestions.map { it.address })
        assertNotNull(service.sessionToken)
        val place = result(service.fetchDetails(suggestions[0]))
        assertEquals("Alexanderplatz", place.title.toString())
        // The coordinates are compared with a tolerance of 1e-9, so they must come through
        // unchanged from the Berlin Address.
        assertEquals(52.5219, place.latitude, 1e-9)
        assertEquals(13.4132, place.longitude, 1e-9)
        // Fetching the chosen place ends the search session.
        assertNull(service.sessionToken)
    }
}
