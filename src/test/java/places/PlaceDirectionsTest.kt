/*
 * Attaches a places fragment to a bare fragment activity, runs the place action runner for one
 * built zone with index 0, and reads the intent the activity was asked to start. That intent is a
 * chooser titled with the directions string, wrapping a view intent whose geo URI repeats the
 * zone's latitude and longitude as both position and query.
 */
package places

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.places2.PlaceActionRunner
import app.places2.PlacesFragment
import net.zalmevex.android.model.ZoneModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The places tab's "Show directions" action: a chooser for a geo: view of the place's centre. */
@RunWith(RobolectricTestRunner::class)
class PlaceDirectionsTest {

    @Test
    fun directionsOpenAChooserForTheGeoUriOfThePlace() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlacesFragment()
        // The action needs only the fragment's screen, not its list.
        activity.supportFragmentManager.beginTransaction().add(fragment, "places")
            .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        // Of all these builder fields, the expected URI below checks only latitude 52.5 and
        // longitude 13.4.
        val zone = ZoneModel.builder().id("z1").title("School").latitude(52.5).longitude(13.4).radius(150)
            .tags(listOf()).lang("de").circles(listOf("c1")).category(ZoneModel.TYPE_SCHOOL).color(ZoneModel.DEFAULT_PLACE_COLOR)
            .wifis(listOf()).address("Street 1").googleType(listOf()).build()

        PlaceActionRunner(fragment, zone, 0).call()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(net.zalmevex.android.R.string.places_action_show_directions), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The single-argument getParcelableExtra is deprecated on newer API levels, so the warning
        // is suppressed to keep this form.
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("geo:52.5,13.4?q=52.5,13.4"), view.data)
    }
}
